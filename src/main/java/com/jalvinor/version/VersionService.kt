/*
 * Declares the version GET request, with the token as header xytoken and encrypted parameters as
 * query content.
 */
package com.jalvinor.version

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface VersionService{

    @GET("web/Config/versions")
    fun versions(@Header("xytoken") xytoken: String,@Query("content") params: String): Observable<VersionModle>
}
