/*
 * Backs the personal-profile screen: PersionPresenter fetches the user's account summary, an ad or
 * activity link, and a notice, and turns the account data into display strings for PersionView. A
 * successful getUserInfo runs three steps in order: excUser formats and shows the profile,
 * callBackWithDrawRecord passes the deposit list, and executeActivity copies activity flags and
 * messages into the presenter's public fields. Those fields start empty and only hold server
 * values after a successful getUserInfo, so any code that reads them earlier sees "". Requests
 * subscribe on IO and observe on the main thread.
 */
package com.jalvinor.presenter.constract

import android.annotation.SuppressLint
import android.text.TextUtils

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.presenter.modle.InformModle
import com.jalvinor.presenter.modle.UserJsonModle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

interface PersionContract {
    interface PersionView : BaseMvpView {
        //展示用户
        fun showUser(
            phone: String?,
            userNick: String?,
            userId: String,
            master: String,
            header: String?,
            balance: String,
            totalEarning: String,
            dayEarning: String,
            count_invite: String,
            pt_money: String,
            describe_zs: String?,
            describe_yk: String?,
            describe_ts: String?,
            describe_fc: String?
        )

        //展示告知
        fun callBacInform(key: String?)

        //签到结果
        fun callBackSign(key: String?)

        //活动配置
        fun callBackUrl(modle: AdConfigModle?)

        fun callBackWithDrawRecord(list: List<UserJsonModle.DepositBean>?)
    }

    class PersionPresenter(private val v: PersionView) : BaseMvpPresenter(v) {
        /**
         * Once executeActivity has run, the *_type fields default to "0" and the *_msg fields
         * default to "".
         */
        var activity_type = ""
        var progress_type = ""
        var transmit_type = ""
        var activity_msg = ""
        var progress_msg = ""
        var transmit_msg = ""
        var pachira_macrocarpa_type = ""
        var pachira_msg=""

        //跳转到广告的网址
        fun getindexUrl() {
            ApiManager.index_url().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<AdConfigModle>() {
                    override fun onSuccess(o: AdConfigModle) {
                        if (isViewAttached) v.callBackUrl(o)
                    }
                    override fun onError(errorType: Int, msg: String?) {
                        // An error still calls callBackUrl, with null, rather than showErr, so the
                        // view handles failure through the same callback.
                        if (isViewAttached) v.callBackUrl(null)
                    }
                })
        }


        /**
         * 获取个人信息
         */
        @SuppressLint("CheckResult")
        fun getUserInfo() {
            ApiManager.index().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<UserJsonModle>() {
                    override fun onSuccess(o: UserJsonModle) {
                        excUser(o)
                        if (isViewAttached) v.callBackWithDrawRecord(o.deposit)
                        // executeActivity is not guarded by isViewAttached, because it only
                        // updates presenter fields.
                        executeActivity(o)
                    }
                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }

        //展示用户信息
        private fun excUser(modle: UserJsonModle) {
            val user = modle.data
            // Nothing is shown when data is null or the view has detached.
            if (null != user && isViewAttached) {
                // Null or empty profit strings are replaced by "0.0" in the model itself, so the
                // BigDecimal parsing below gets a number instead of throwing on empty text.
                if (TextUtils.isEmpty(user.profit_total)) {
                    user.profit_total = "0.0"
                }
                if (TextUtils.isEmpty(user.profit_balance)) {
                    user.profit_balance = "0.0"
                }
                // BigDecimal is built from the text, so total "10.5" and balance "3.2" give
                // exactly "7.3".
                val total = BigDecimal(user.profit_total!!)
                // The withdrawn amount is total minus balance; it is passed to showUser as the
                // pt_money argument.
                val had_withdraw =
                    total.subtract(BigDecimal(user.profit_balance!!))
                v.showUser(
                    user.mobile,
                    user.wechat_nick_name,
                    user.user_id.toString(),
                    if (TextUtils.isEmpty(modle.first_user_id)) "\u65E0\u5e08\u5085" else "\u5e08\u5085:" + modle.first_user_id,
                    user.head_avatar,
                    if (TextUtils.isEmpty(user.profit_balance)) "0.0" else user.profit_balance + "",
                    if (TextUtils.isEmpty(user.profit_total)) "0.0" else user.profit_total + "",
                    if (TextUtils.isEmpty(modle.count_income)) "0.0" else modle.count_income + "",
                    modle.count_invite.toString(),
                    had_withdraw.toString(),
                    modle.describe_zs,
                    modle.describe_yk,
                    modle.describe_ts,
                    modle.describe_fc
                )
            }
        }

        // 通知
        fun inform() {
            ApiManager.inform().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<InformModle>() {
                    override fun onSuccess(o: InformModle) {
                        if (isViewAttached) v.callBacInform(o.content)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached)v.showErr(errorType, msg)
                    }
                })
        }

        fun executeActivity(modle: UserJsonModle?) {
            // A null model leaves every field unchanged.
            if (modle == null) return

            // For example, a null activity_type becomes "0", while a non-null empty one stays
            // empty.
            activity_type = if (modle.activity_type!=null) modle.activity_type!! else "0"
            progress_type = if (modle.progress_type!=null)modle.progress_type!! else "0"
            transmit_type = if (modle.transmit_type!=null)modle.transmit_type!! else "0"
            pachira_macrocarpa_type = if (modle.pachira_macrocarpa_type!=null)modle.pachira_macrocarpa_type!! else "0"

            //暂无
            activity_msg = ""
            progress_msg= if (modle.progress_msg!=null)modle.progress_msg!! else ""
            transmit_msg= if (modle.transmit_msg!=null)modle.transmit_msg!! else ""
            pachira_msg= if (modle.pachira_msg!=null)modle.pachira_msg!! else ""


        }


    }
}
