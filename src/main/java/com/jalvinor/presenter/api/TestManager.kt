/*
 * Declares one GET endpoint with Retrofit and calls it through a lazily built service. TestManager
 * creates the TestService the first time it is asked for, checking once before and once inside a
 * lock on the TestService class, and reuses it afterwards. vmtabs builds request parameters from
 * an empty list, encrypts them with AESUtils and GlobalConfig.DES_KEY, and sends them as the
 * content query, with the login token as the xytoken header.
 */
package com.jalvinor.presenter.api

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.JsonParamsHelper
import com.jalvinor.base.modle.BaseModle
import com.jalvinor.utils.net.RetrofitHelper
import com.jalvinor.utils.scrypt.AESUtils

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface TestService {
    @GET("web/app/vmtabs")
    fun vmtabs(@Header("xytoken") token: String, @Query("content") content: String): Observable<BaseModle>
}

object TestManager {
    private var testService: TestService? = null
    private val getInstance: TestService?
        get() {
            if (testService == null) {
                // The second null check inside the lock keeps two threads that both saw null from
                // each building a Retrofit service.
                synchronized(TestService::class.java) {
                    if (testService == null) {
                        testService = RetrofitHelper.instance.initRetrofit(BaseApplication.context, GlobalConfig.BASE_URL).create(TestService::class.java)
                    }
                }
            }
            return testService
        }

    fun vmtabs(): Observable<BaseModle> {
        val param = JsonParamsHelper.creatRequestParams(arrayListOf())
        // A null service yields Observable.just(BaseModle()), so subscribers get a default model
        // instead of an error.
        return getInstance?.vmtabs(GlobalConfig.login_ToKen, AESUtils.encrypt(param, GlobalConfig.DES_KEY)) ?: Observable.just(BaseModle())
    }
}
