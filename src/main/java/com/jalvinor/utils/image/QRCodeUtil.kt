package com.jalvinor.utils.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QRCodeUtil {

    /** A black-on-white QR code of the text at the given pixel size; null for empty text or on failure. */
    fun createQRCodeBitmap(content: String?, width: Int, height: Int): Bitmap? {
        // Empty text, or a zero or negative size, is refused before encode is called.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) return null
        return try {
            // UTF-8 lets Chinese text encode. Level H survives about 30% damage, which leaves room
            // for a centred logo. Margin 1 is a one-module quiet zone.
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8",
                    EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                    EncodeHintType.MARGIN to 1)
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // Row-major layout: in a 200-pixel-wide code, pixel (3, 2) is index 2 * 200 +
                    // 3 = 403.
                    pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: Exception) {
            null
        }
    }

    /** The QR code with the logo drawn in its centre at a fifth of its width; the QR alone without a logo. */
    fun addLogo(src: Bitmap?, logo: Bitmap?): Bitmap? {
        if (src == null) return null
        if (logo == null || logo.width <= 0 || logo.height <= 0) return src
        val width = src.width
        val height = src.height
        // The logo is scaled to a fifth of the code's width. For example, a 500-pixel code and a
        // 200-pixel logo give 0.5, so the logo is drawn 100 pixels wide.
        val scale = width * 1.0f / 5 / logo.width
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(src, 0f, 0f, null)
        // Scaling about the centre and then drawing the logo centred at its own size keeps it
        // centred after scaling.
        canvas.scale(scale, scale, width / 2f, height / 2f)
        canvas.drawBitmap(logo, (width - logo.width) / 2f, (height - logo.height) / 2f, null)
        return result
    }
}
