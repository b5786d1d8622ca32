// Stand-in for RxDownload3 (not served by any registry here): download progress; Succeed and Failed end a download.
package zlc.season.rxdownload3.core

import java.util.Locale

open class Status(val downloadSize: Long = 0L, val totalSize: Long = 0L) {
    fun percent(): String = String.format(Locale.US, "%.2f%%", if (totalSize > 0) downloadSize * 100.0 / totalSize else 0.0)

    override fun toString(): String = "${javaClass.simpleName}(${percent()}, $downloadSize/$totalSize)"
}

class Succeed(downloadSize: Long, totalSize: Long) : Status(downloadSize, totalSize)

class Failed(downloadSize: Long, totalSize: Long, val throwable: Throwable) : Status(downloadSize, totalSize)
