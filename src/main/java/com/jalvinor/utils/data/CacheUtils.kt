/*
 * Measures and empties the app's internal and external cache folders by walking each tree
 * recursively. Sizes are summed in bytes and shown in binary units.
 */
package com.jalvinor.utils.data

import android.content.Context
import java.io.File
import java.util.Locale

/** The app's cache: the internal and external cache directories. */
object CacheUtils {

    fun getTotalCacheSize(context: Context): String {
        return formatSize(sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir))
    }

    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun sizeOf(file: File?): Long {
        // A null external cache directory, or a path that no longer exists, counts as zero bytes.
        if (file == null || !file.exists()) return 0L
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
    }

    private fun deleteContents(dir: File?) {
        // Children are deleted first, so each folder is already empty when its own delete runs.
        // The cache root folders themselves are kept.
        dir?.listFiles()?.forEach {
            if (it.isDirectory) deleteContents(it)
            it.delete()
        }
    }

    /** e.g. 0 -> "0K", 2048 -> "2.00KB", 3145728 -> "3.00MB". */
    private fun formatSize(size: Long): String {
        val kb = size / 1024.0
        return when {
            kb < 1 -> "0K"
            kb < 1024 -> String.format(Locale.US, "%.2fKB", kb)
            kb < 1024 * 1024 -> String.format(Locale.US, "%.2fMB", kb / 1024)
            else -> String.format(Locale.US, "%.2fGB", kb / 1024 / 1024)
        }
    }
}
