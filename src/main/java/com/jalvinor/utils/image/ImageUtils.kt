package com.jalvinor.utils.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.widget.Toast
import com.jalvinor.base.BaseApplication
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * The url methods download on the calling thread, so call them off the main thread; failures give
 * null.
 */
object ImageUtils {

    fun saveImageUrlToFile(url: String): File? {
        val bytes = download(url) ?: return null
        return try {
            // The name comes from the url's hash, so the same url overwrites the same file.
            val file = File(imageDir(BaseApplication.context), "share_${url.hashCode()}.jpg")
            file.writeBytes(bytes)
            file
        } catch (e: Exception) {
            null
        }
    }

    fun saveImageUrlToBitmap(url: String): Bitmap? {
        val bytes = download(url) ?: return null
        // decodeByteArray gives null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** Writes the bitmap as a JPEG named name into the app's image folder. */
    fun saveImageToFile(context: Context, bitmap: Bitmap, name: String): File? {
        return try {
            val file = File(imageDir(context), name)
            // Quality 100; use closes the stream even when compress throws.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            file
        } catch (e: Exception) {
            null
        }
    }

    /** Adds the bitmap to the phone's gallery and tells the user whether that worked. */
    fun saveImageToGallery(context: Context, bitmap: Bitmap) {
        val uri = try {
            // insertImage returns null when storing fails and can also throw; both end in the
            // failure toast.
            MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "image_${System.currentTimeMillis()}", null)
        } catch (e: Exception) {
            null
        }
        Toast.makeText(context, if (uri != null) "图片已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
    }

    private fun imageDir(context: Context): File {
        // Uses the internal cache when external storage is unavailable. Files here lie inside the
        // directories that CacheUtils.clearAllCache empties.
        val dir = File(context.externalCacheDir ?: context.cacheDir, "images")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    private fun download(url: String): ByteArray? {
        return try {
            val connection = URL(url).openConnection()
            // 15-second connect and read limits, so a stalled server ends in null instead of
            // blocking the thread.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            // The whole body is read into memory.
            connection.getInputStream().use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
    }
}
