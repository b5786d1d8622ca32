/*
 * Presenter and view contract for an income record screen with a summary header and a list.
 * requestData loads one page of a given record type on the io scheduler, then on the main thread,
 * while the view is attached, sends the money summary to showHeaderData and the entries to
 * showData, or the error to showErr.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.IncomeRecordModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface RevenueContract {
    interface RevenueView : BaseMvpView {
        /**
         * Receives the totals block; null when the server omits it.
         */
        fun showHeaderData(bean: IncomeRecordModle.MoneyBean?)
        fun showData(modle: List<IncomeRecordModle.DataBean>?)
    }

    class RevenuePresenter(private val v: RevenueView) : BaseMvpPresenter(v) {

        fun requestData(type: String, page: Int) {
            // type and page go unchanged to ApiManager.income_record; both the category and paging
            // are decided server-side.
            ApiManager.income_record(type, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<IncomeRecordModle>() {
                    override fun onSuccess(o: IncomeRecordModle) {
                        if (isViewAttached) {
                            // Header comes before the list in the same callback, so both update
                            // from one response; either may be null.
                            v.showHeaderData(o.money)
                            v.showData(o.data)
                        }
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
