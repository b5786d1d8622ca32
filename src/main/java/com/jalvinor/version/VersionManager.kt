/*
 * Supplies the version-check request. It builds the Retrofit VersionService lazily and rebuilds it
 * whenever GlobalConfig.BASE_URL changes, such as after VersionHelper's error path.
 */
package com.jalvinor.version

import com.jalvinor.base.BaseApplication
import com.jalvinor.base.config.GlobalConfig
import com.jalvinor.base.helper.JsonParamsHelper
import com.jalvinor.utils.net.RetrofitHelper
import com.jalvinor.utils.scrypt.AESUtils

import io.reactivex.Observable

object VersionManager{
    private var versionService : VersionService? = null
    // The base URL versionService was built for; a switch to the backup server builds it again.
    private var serviceUrl = ""
    private val getInstance: VersionService?
    get() {
        // The check is repeated under a class lock so that two threads do not both rebuild the
        // service.
        if (versionService == null || serviceUrl != GlobalConfig.BASE_URL) {
            synchronized(VersionService::class.java) {
                if (versionService == null || serviceUrl != GlobalConfig.BASE_URL) {
                    serviceUrl = GlobalConfig.BASE_URL
                    versionService = RetrofitHelper.instance.initRetrofit(BaseApplication.context, GlobalConfig.BASE_URL).create<VersionService>(VersionService::class.java)
                }
            }
        }

        return versionService
    }

    /**
     * 检测版本更新
     */
    fun versions(): Observable<VersionModle> {
        // Sends an empty parameter list, encrypted with AESUtils under DES_KEY, along with the
        // login token. If the service or the call is null, it emits a default VersionModle, which
        // VersionHelper compares like a real reply.
        getInstance?.apply {
            val param = JsonParamsHelper.creatRequestParams(arrayListOf())
            versions(GlobalConfig.login_ToKen,AESUtils.encrypt(param,GlobalConfig.DES_KEY))?.apply {
                return this
            }
        }
        return Observable.just(VersionModle())
    }
}
