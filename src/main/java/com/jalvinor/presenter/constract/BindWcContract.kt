package com.jalvinor.presenter.constract

import com.jalvinor.base.mvp.BaseMvpPresenter
import com.jalvinor.base.mvp.BaseMvpView

/**
 * BindWcActivity loads nothing: the QR url and text come in its intent.
 */
interface BindWcContract {
    interface BindWcView : BaseMvpView

    /**
     * It holds no requests and only gives the screen an MVP presenter.
     */
    class BindWcPresenter(v: BindWcView) : BaseMvpPresenter(v)
}
