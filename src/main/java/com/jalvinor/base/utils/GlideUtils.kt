/*
 * The three public loaders differ only in the options passed to one private load: none, circle
 * crop, or GlideRoundTransform built from dp.
 */
package com.jalvinor.base.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalvinor.base.view.GlideRoundTransform

/**
 * A null context or view loads nothing; a page already destroyed is skipped instead of crashing.
 */
object GlideUtils {

    fun loadImage(context: Context?, url: String?, view: ImageView?) {
        load(context, url, view, null)
    }

    fun loadCircleImage(context: Context?, url: String?, view: ImageView?) {
        load(context, url, view, RequestOptions.circleCropTransform())
    }

    fun loadRoundImage(context: Context?, url: String?, view: ImageView?, dp: Int) {
        load(context, url, view, RequestOptions().transform(GlideRoundTransform(dp)))
    }

    private fun load(context: Context?, url: String?, view: ImageView?, options: RequestOptions?) {
        // Nothing is requested, so an image already in the view stays.
        if (context == null || view == null) return
        try {
            // A null url is passed on; Glide treats it as a failed load, not a throw.
            val request = Glide.with(context).load(url)
            if (options != null) request.apply(options)
            request.into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
