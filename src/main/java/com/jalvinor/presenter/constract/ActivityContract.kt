/*
 * Builds a list of activity entries for the view by mixing entries made on the device with entries
 * fetched from the server. executeActivity clears the shared activityList and adds a local entry
 * for each enabled flag. It then calls activityConfig, which appends the server's entries and
 * passes the combined list to ActivityView on the main thread. Because both steps write to the
 * same list, local entries always come before server entries, and each new executeActivity call
 * starts the list over.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.AdConfigModle
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface ActivityContract {
    class ActivityPresenter(private val v: ActivityView) :BaseMvpPresenter(v){
        /**
         * Cleared at the start of each executeActivity, so a second call does not repeat entries.
         */
        private var activityList=ArrayList<AdConfigModle.ListBean>()

        /**
         * Each *_type argument switches one local entry on, and the matching *_msg argument
         * becomes that entry's msg. The cash-coupon entry, if there is one, depends only on
         * GlobalConfig.cashCoupon, so it always comes first.
         */
        fun executeActivity(
            activity_type: String?,
            progress_type: String?,
            transmit_type: String?,
            pachira_macrocarpa_type: String?,
            activity_msg: String?,
            progress_msg: String?,
            transmit_msg: String?,
            pachira_msg: String?,

        ) {
            activityList.clear()
            if (GlobalConfig.cashCoupon) {
                val richBean = AdConfigModle.ListBean()
                richBean.title = "现金券"

                richBean.msg = "送三十元现金券"
                richBean.type = 99
                activityList.add(richBean)
            }
            // An entry is added only when its flag is exactly the string "1". A null, "0" or any
            // other value skips that entry without error.
            if (activity_type == "1") {
                val inviteGame = AdConfigModle.ListBean()
                inviteGame.title = "收徒大赛"
                inviteGame.msg = activity_msg
                inviteGame.type = 100
                activityList.add(inviteGame)
            }

            if (progress_type == "1") {
                val progressGame = AdConfigModle.ListBean()
                progressGame.title = "本周进步奖"
                progressGame.msg = progress_msg
                progressGame.type = 101
                activityList.add(progressGame)
            }

            if (transmit_type == "1") {
                val transmitActivity = AdConfigModle.ListBean()
                transmitActivity.title = "转发送现金红包"
                transmitActivity.msg = transmit_msg
                transmitActivity.type = 102
                activityList.add(transmitActivity)
            }
            if (pachira_macrocarpa_type == "1") {
                val pachiraActivity = AdConfigModle.ListBean()
                pachiraActivity.title = "发财树"
                pachiraActivity.msg = pachira_msg
                pachiraActivity.type = 103
                activityList.add(pachiraActivity)
            }
            // This call must come after the local entries are added, because activityConfig adds
            // to the same list and shows it as it stands.
            activityConfig()
        }
        fun activityConfig() {
            ApiManager.activityConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:BaseObserver<AdConfigModle>(){
                    override fun onSuccess(o: AdConfigModle) {
                        // A null or empty server list adds nothing, but the view is still shown
                        // the local entries. With no enabled flags and an empty server list, it
                        // gets an empty list.
                        o.list?.apply {
                            if (this.isNotEmpty()){
                                activityList.addAll(this)
                            }

                        }
                        if (isViewAttached) {
                            v.showActivityList(activityList)
                        }
                    }
                    override fun onError(errorType: Int, msg: String?) {
                        LogUtlis.d("活动问题：${activityList.size}")
                        // If the request fails, the local entries are still shown, but only when
                        // at least one exists. Otherwise the view gets no callback at all.
                        if (isViewAttached&&activityList.isNotEmpty()) {
                            v.showActivityList(activityList)
                        }
                    }

                })



        }


    }
    interface ActivityView: BaseMvpView {
        fun showActivityList(list: List<AdConfigModle.ListBean>?)
    }





}
