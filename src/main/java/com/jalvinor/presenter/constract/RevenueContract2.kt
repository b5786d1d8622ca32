/*
 * Presenter and view contract for a paged daily-detail income list. requestData loads one page
 * through ApiManager.everyday_detail on the io scheduler and, on the main thread while the view is
 * attached, passes the IncomeRecordModle2 to showData or the error to showErr.
 */
package com.jalvinor.presenter.constract

import com.jalvinor.base.modle.BaseObserver
import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.presenter.modle.IncomeRecordModle2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

interface RevenueContract2 {
    /**
     * Shares its nested names with RevenueContract, so the outer interface name tells the two
     * apart.
     */
    interface RevenueView : BaseMvpView {
        fun showData(modle: IncomeRecordModle2)
    }

    class RevenuePresenter(private val v: RevenueView) : BaseMvpPresenter(v) {

        fun requestData(page: Int) {
            ApiManager.everyday_detail(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<IncomeRecordModle2>() {
                    override fun onSuccess(o: IncomeRecordModle2) {
                        // The full model is passed, giving the view both totals and the page's
                        // rows.
                        if (isViewAttached) v.showData(o)
                    }

                    override fun onError(errorType: Int, msg: String?) {
                        if (isViewAttached) v.showErr(errorType, msg)
                    }
                })
        }
    }
}
