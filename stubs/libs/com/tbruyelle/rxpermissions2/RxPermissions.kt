// Stand-in for RxPermissions 2 (not served by any registry here): emits whether the permissions are granted, asking the system for those that are not.
package com.tbruyelle.rxpermissions2

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import io.reactivex.Observable

class RxPermissions(private val activity: Activity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.fromCallable {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 42)
        // Emits false at once when any permission is missing, without waiting for the user's
        // answer, unlike RxPermissions.
        missing.isEmpty()
    }
}
