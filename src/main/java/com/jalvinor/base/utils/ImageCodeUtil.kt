/*
 * One lazily made instance draws the captcha: characters with random colour, weight and jitter on
 * a white 230 by 80 bitmap, then four random lines over them.
 */
package com.jalvinor.base.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.util.Random

/**
 * Image verification code: each createBitmap draws a new random code and keeps it in code.
 */
class ImageCodeUtil private constructor() {

    /**
     * Empty before the first createBitmap, and shared by every caller of getInstance.
     */
    var code: String = ""
        private set

    private val random = Random()

    fun createBitmap(): Bitmap {
        code = (1..CODE_LENGTH).map { CHARS[random.nextInt(CHARS.length)] }.joinToString("")
        val bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.textSize = 48f
        for (i in code.indices) {
            paint.color = randomColor()
            paint.isFakeBoldText = random.nextBoolean()
            // Character i goes at x = 20 + 50i plus 0 to 9, with baseline 50 plus 0 to 14; the
            // fourth character starts at 170 to 179.
            canvas.drawText(code[i].toString(), 20f + i * 50 + random.nextInt(10), 50f + random.nextInt(15), paint)
        }
        paint.strokeWidth = 2f
        repeat(4) {
            paint.color = randomColor()
            canvas.drawLine(random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(),
                    random.nextInt(WIDTH).toFloat(), random.nextInt(HEIGHT).toFloat(), paint)
        }
        return bitmap
    }

    /**
     * Channels stay below 180, so colours are never near white.
     */
    private fun randomColor(): Int = Color.rgb(random.nextInt(180), random.nextInt(180), random.nextInt(180))

    companion object {
        private const val CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
        private const val CODE_LENGTH = 4
        private const val WIDTH = 230
        private const val HEIGHT = 80
        // lazy's default synchronized mode creates it once, even across threads.
        private val sInstance: ImageCodeUtil by lazy { ImageCodeUtil() }

        fun getInstance(): ImageCodeUtil = sInstance
    }
}
