package com.jalvinor.utils.app

import android.content.Context
import android.webkit.WebSettings

object UserAgentUtils {

    /**
     * The system WebView user agent (the http.agent property when there is none), cut to printable
     * ASCII, since an HTTP header refuses other characters.
     */
    fun getUserAgent(context: Context): String {
        val agent = try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            null
        } ?: System.getProperty("http.agent") ?: ""
        // Keeps only characters from space to tilde, so a non-ASCII device name is dropped from
        // the agent.
        return agent.filter { it in ' '..'~' }
    }
}
