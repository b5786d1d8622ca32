/*
 * Singleton helper that opens the main screen and sends a one-off activation request keyed on the
 * device IMEI, run on the IO scheduler.
 */
package com.jalvinor.ui.helper

import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.jalvinor.presenter.api.ApiManager
import com.jalvinor.ui.MainActivity
import com.jalvinor.utils.app.MobileUtils
import com.jalvinor.utils.log.LogUtlis
import io.reactivex.schedulers.Schedulers

class ArticleHelper private constructor() {
    fun openMainUi(context: AppCompatActivity){
        MainActivity.newInstance(context)
    }

    fun activation(context: Context) {
        // Fire-and-forget: a failure here is only logged, not reported back to the caller.
        ApiManager.first(MobileUtils.getIMEI(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({}, { LogUtlis.e(it) })
    }

    companion object {
        /**
         * Created on first access under a lock, so every caller shares one instance.
         */
        val instances: ArticleHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ArticleHelper()
        }
    }
}
