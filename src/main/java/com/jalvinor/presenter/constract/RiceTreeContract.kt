/*
 * Presenter and view contract for a packet screen with three server calls: loading the user's
 * packets, opening one by id, and receiving an award. Each request runs on the io scheduler and
 * reports on the main thread, and every view call is guarded by isViewAttached so late responses
 * are dropped. Only my_packet sends failures to showErr with their error type; get_pack and
 * receive_award show just the message text. Nothing here orders the calls, so the view chooses
 * when to open a packet or claim the award, typically after showPacket has supplied ids.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseModle
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.PacketModle
import com.jalvinor.presenter.modle.PacketResultModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface RiceTreeContract {

    /**
     * showPacket shows the loaded state, callBackPack the result of opening one packet, and
     * callBackAward the server message after an award is received.
     */
    interface RiceTreeView : BaseMvpView {
        fun showPacket(modle: PacketModle)
        fun callBackPack(modle: PacketResultModle)
        fun callBackAward(msg: String?)
    }

    class RiceTreePresenter(private val v: RiceTreeView) : BaseMvpPresenter(v) {

        /**
         * Loads the packet data; its failure uses showErr, unlike the two action calls below.
         */
        fun my_packet() {
            ApiManager.my_packet()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<PacketModle>() {
                        override fun onSuccess(o: PacketModle) {
                            if (isViewAttached) {
                                v.showPacket(o)
                            }
                        }

                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showErr(errorType, msg)
                            }
                        }
                    })
        }

        /**
         * pack_id is passed unchecked to ApiManager.get_pack; an id not known to the server comes
         * back as an error message.
         */
        fun get_pack(pack_id: Int) {
            ApiManager.get_pack(pack_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<PacketResultModle>() {
                        // The whole result model goes to the view, which decides how to present
                        // the opened packet.
                        override fun onSuccess(o: PacketResultModle) {
                            if (isViewAttached) {
                                v.callBackPack(o)
                            }
                        }

                        // A failed open only shows the message text, leaving the current screen as
                        // it is.
                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showMsg(msg)
                            }
                        }
                    })
        }

        /**
         * Sends no arguments; which award is received is decided by the server.
         */
        fun receive_award() {
            ApiManager.receive_award()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<BaseModle>() {
                        // Only the server message is passed on; BaseModle carries no other award
                        // data to the view here.
                        override fun onSuccess(o: BaseModle) {
                            if (isViewAttached) {
                                v.callBackAward(o.msg)
                            }
                        }

                        // Like get_pack, a failure is shown as text only, without the error type.
                        override fun onError(errorType: Int, msg: String?) {
                            if (isViewAttached) {
                                v.showMsg(msg)
                            }
                        }
                    })
        }
    }
}
