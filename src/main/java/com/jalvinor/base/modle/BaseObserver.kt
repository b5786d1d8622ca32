package com.jalvinor.base.modle

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * A reply whose code is BaseModle.SUCCESS_CODE goes to onSuccess; any other code goes to
 * onError(code, msg) with the server's values, and transport or parse failures to
 * onError(NET_ERROR, message).
 */
abstract class BaseObserver<T : BaseModle> : Observer<T> {

    abstract fun onSuccess(o: T)

    abstract fun onError(errorType: Int, msg: String?)

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        if (t.code == BaseModle.SUCCESS_CODE) {
            onSuccess(t)
        } else {
            onError(t.code, t.msg)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // The throwable's message is not passed on. The user always sees the same fixed
        // network-error text.
        onError(NET_ERROR, "网络异常，请稍后重试")
    }

    override fun onComplete() {
    }

    companion object {
        /**
         * Error type for a failure where no server reply was parsed.
         */
        const val NET_ERROR = -1
    }
}
