package com.jalvinor.base.mvp

/**
 * Holds the view until the page detaches it; callbacks check isViewAttached before touching the view.
 */
open class BaseMvpPresenter(view: BaseMvpView) {

    private var mView: BaseMvpView? = view

    val isViewAttached: Boolean
        get() = mView != null

    /**
     * Called from the page's onDestroy or onDestroyView. After this, isViewAttached stays false.
     */
    fun detachView() {
        mView = null
    }
}
