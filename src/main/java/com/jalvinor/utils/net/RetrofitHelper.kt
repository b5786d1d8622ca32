/*
 * Provides a process-wide singleton that builds Retrofit instances on an OkHttp client with a
 * User-Agent rewriting interceptor, optional full-body logging and 30-second timeouts.
 * initRetrofit drives the flow: initOkHttp creates a builder, initHeader and initLog add
 * interceptors in that order, then timeouts and retry are set. Retrofit then gets scalar and Gson
 * converters plus an RxJava2 call adapter. Callers change app_versions and CACHE_NAME directly on
 * the shared instance.
 */
package com.jalvinor.utils.net

import android.content.Context

import com.jalvinor.utils.app.UserAgentUtils
import com.jalvinor.utils.log.LogUtlis

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitHelper private constructor() {

    var CACHE_NAME = "CACHE_APP"
    /**
     * Read each time a request passes the header interceptor, so a later change also affects
     * clients that are already built.
     */
    var app_versions:Int = 0

    //超时时间设置30秒
    private val DEFAULT_READ_TIMEOUT: Long = 30
    private val DEFAULT_WRITE_TIMEOUT: Long = 30
    private val CONNECT_TIME_OUT: Long = 30

    companion object {
        /**
         * The instance is created on first access and then shared by every caller.
         */
        val instance: RetrofitHelper by lazy (LazyThreadSafetyMode.SYNCHRONIZED){ Holder.instance }
    }

    //持有单例对象
    private object Holder {
        val instance =  RetrofitHelper()
    }

    /**
     * 初始化retrofit对象
     * */
    fun initRetrofit(context: Context, baseUrl: String): Retrofit {
        // Each call builds a new OkHttp client and Retrofit. Retrofit asks converter factories in
        // the order added and uses the first one that accepts the type.
        return Retrofit.Builder()
            .client(initOkHttp(context).build())
            /*先进行字符类型的转换，否则转化String会报错*/
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .build()
    }

    /**
     * 初始化okHttpClient
     * */
    private fun initOkHttp(context: Context): OkHttpClient.Builder {
        val okHttpBuilder = OkHttpClient.Builder()
        // Application interceptors run in the order added, so the logging interceptor sees the
        // request after User-Agent has been rewritten.
        initHeader(context, okHttpBuilder)
        initLog(okHttpBuilder)
        okHttpBuilder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)//设置 连接超时时间
        okHttpBuilder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)//设置 读取数据超时时间
        okHttpBuilder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)//设置 写入数据超时时间
        okHttpBuilder.retryOnConnectionFailure(true)//设置出现错误进行重新连接。
        return okHttpBuilder
    }



    /**
     * 请求网络 缓存设置
     * */
    private fun initCache( context: Context, okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        try {
            val httpCacheDirectory = File(context.externalCacheDir, CACHE_NAME)
            //设置缓存 50M
            val cacheSize = (50 * 1024 * 1024).toLong()
            val cache = Cache(httpCacheDirectory, cacheSize)
            //设置缓存
            val cacheInterceptor = Interceptor { chain ->
                var request = chain.request()
                // While offline, FORCE_CACHE makes OkHttp answer only from cache, returning a 504
                // response when nothing is cached.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    //离线的时候强制读取缓存
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
                }

                val response = chain.proceed(request)
                if (NetworkUtils.isNetworkAvailable( context)) {
                    val maxAge = 0
                    //有网络的时候读接口上的@Headers里的设置
                    response.newBuilder()
                        .header("Cache-Control", "public, max-age=$maxAge")
                        .removeHeader(CACHE_NAME)
                        .build()
                } else {
                    //无网络的时候读本地缓存4周
                    val maxStale = 60 * 60 * 24 * 28
                    response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                        .removeHeader(CACHE_NAME)
                        .build()
                }
                response
            }
            // Registered as an application interceptor alongside a 50 MB disk cache.
            return okHttpBuilder.cache(cache).addInterceptor(cacheInterceptor)
        } catch (e: Exception) {
            // If setup fails, the builder is returned unchanged and requests run without a cache.
            LogUtlis.e("初始化缓存失败：$e")
            return okHttpBuilder
        }
    }

    /**
     * 设置请求头
     * */
    private fun initHeader(context: Context, okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        try {
            // The lambda runs per request, not here. This catch covers only registration, so
            // errors thrown later inside it reach the call.
            return okHttpBuilder.addInterceptor { chain ->
                val original = chain.request()
                val builder = original.newBuilder()
                    .removeHeader("User-Agent")
                    //替换User-Agent，附加app版本号
                    .addHeader("User-Agent", UserAgentUtils.getUserAgent( context) +" appversions/$app_versions")

                val request = builder.build()
                chain.proceed(request)
            }
        } catch (e: Exception) {
            /*添加请求头，异常的时候不影响网络请求*/
            LogUtlis.e("设置请求头异常：$e")
            return okHttpBuilder
        }

    }

    /**
     * 初始化日志
     * */
    private fun initLog(okHttpBuilder: OkHttpClient.Builder): OkHttpClient.Builder {
        //日志拦截器
        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
            // Each logged line of the exchange arrives as a separate message at error level.
            // Because it goes through LogUtlis, LogUtlis.debug must also be on for it to print.
            message -> LogUtlis.e("message : $message")
        })

        // BODY logs request and response lines, headers and bodies.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        try {
            //是否开启请求日志
            if (LogUtlis.debug) {
                return okHttpBuilder.addInterceptor(loggingInterceptor)
            }
        } catch (e: Exception) {
            LogUtlis.e("初始化网络请求log异常 $e")
        }
        return okHttpBuilder
    }

}
