package com.jalvinor.ui.view

import android.content.Context
import android.widget.ImageView

import com.jalvinor.base.utils.GlideUtils
import com.youth.banner.loader.ImageLoader

/**
 * Banner images load through GlideUtils; path is the image URL.
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        // With no context or no target view there is nothing to load into.
        if (context == null || imageView == null) return
        GlideUtils.loadImage(context, path?.toString(), imageView)
    }
}
