/*
 * Starts activation and the version check as soon as the screen is created, passing itself as the
 * VersionCallback. Control resumes in one of the three callback overrides. Declining an update and
 * having no update both open the main UI, while exitApp finishes every activity that ActivityUtils
 * tracks.
 */
package com.jalvinor.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.jalvinor.ui.helper.ArticleHelper
import com.jalvinor.utils.app.ActivityUtils
import com.jalvinor.version.VersionHelper

/**
 * The launcher: checks for a newer version, reports the device, then opens the main screen.
 */
class SplashActivity : AppCompatActivity(), VersionHelper.VersionCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ArticleHelper.instances.activation(this)
        VersionHelper.checkUpdtatVersion(this, this)
    }

    override fun cancleUpdata() {
        ArticleHelper.instances.openMainUi(this)
    }

    override fun noUpdata() {
        ArticleHelper.instances.openMainUi(this)
    }

    override fun exitApp() {
        ActivityUtils.exit()
    }
}
