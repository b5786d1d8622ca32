/*
 * Builds a Glide bitmap transformation that center-crops an image to the requested size and then
 * draws it with rounded corners. The corner radius is set once from a dp value when the object is
 * created. Glide calls transform, which crops first and then passes the result to the static
 * roundCrop helper. roundCrop paints the cropped pixels into a bitmap taken from Glide's pool.
 */
package com.jalvinor.base.view

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

class GlideRoundTransform(dp:Int) : BitmapTransformation(){

    private var radius:Float=0F

    init {
        // Converts dp to pixels using the system display density, so 8 dp at density 2.0 gives a
        // 16 px radius.
        radius= dp * Resources.getSystem().displayMetrics.density
    }

    fun getId(): String {
        // Returns the class name followed by the radius rounded to a whole number, so a 16.0
        // radius yields a name ending in "16".
        return  GlideRoundTransform::class.java.getName() + Math.round(radius);
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        // The image is cropped to outWidth by outHeight before rounding, so the corners are cut
        // from the final visible area.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }

    companion object {

        private fun roundCrop(pool: BitmapPool,source:Bitmap?,radius:Float) : Bitmap?{
            if (source == null) return null
            // The bitmap is taken from Glide's pool so an existing bitmap can be reused, and
            // ARGB_8888 keeps an alpha channel so the cut corners can be transparent.
            var result:Bitmap = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
            var canvas:Canvas = Canvas(result)
            var paint:Paint = Paint()
            // The shader maps source pixels to the same canvas positions, and the rectangle
            // matches the source size, so CLAMP never has to stretch edge pixels.
            paint.setShader(BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP))
            paint.setAntiAlias(true)
            var rectF:RectF = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
            canvas.drawRoundRect(rectF, radius, radius, paint)
            return result
        }
    }

}
