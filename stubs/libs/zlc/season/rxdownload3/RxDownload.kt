// Stand-in for RxDownload3 (not served by any registry here): downloads a URL with OkHttp on a background thread into the app's files dir, emitting Status updates.
package zlc.season.rxdownload3

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import zlc.season.rxdownload3.core.Failed
import zlc.season.rxdownload3.core.Mission
import zlc.season.rxdownload3.core.Status
import zlc.season.rxdownload3.core.Succeed
import zlc.season.rxdownload3.extension.ApkInstallExtension
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object RxDownload {
    private val statuses = ConcurrentHashMap<String, BehaviorProcessor<Status>>()
    private val running = Collections.synchronizedSet(HashSet<String>())

    fun create(mission: Mission, autoStart: Boolean = false): Flowable<Status> {
        val processor = processor(mission.url)
        if (autoStart) launch(mission.url)
        return processor.onBackpressureLatest()
    }

    fun start(mission: Mission): Maybe<Any> = Maybe.fromCallable<Any> { launch(mission.url); true }

    fun file(url: String): Maybe<File> = Maybe.fromCallable { fileOf(url) }

    fun extension(url: String, type: Class<*>): Maybe<Any> {
        if (type == ApkInstallExtension::class.java) {
            context().startActivity(Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(fileOf(url)), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        return Maybe.just<Any>(true)
    }

    fun delete(url: String): Maybe<Any> = Maybe.fromCallable<Any> {
        fileOf(url).delete()
        processor(url).onNext(Status())
        true
    }

    private fun processor(url: String) = statuses.getOrPut(url) { BehaviorProcessor.createDefault(Status()) }

    private fun launch(url: String) {
        val last = processor(url).value
        if (last is Succeed && fileOf(url).length() == last.downloadSize) return
        if (!running.add(url)) return
        processor(url).onNext(Status())
        Schedulers.io().scheduleDirect {
            try {
                download(url)
            } finally {
                running.remove(url)
            }
        }
    }

    /**
     * The whole file is fetched in a single request, starting from byte zero each time.
     * RxDownload3 itself can resume an interrupted download with range requests split over several
     * threads.
     */
    private fun download(url: String) {
        val processor = processor(url)
        var done = 0L
        var total = 0L
        try {
            val file = fileOf(url)
            file.parentFile?.mkdirs()
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
                val body = response.body() ?: throw IOException("empty body for $url")
                total = body.contentLength()
                var lastPercent = -1L
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            val percent = if (total > 0) done * 100 / total else done / 65536
                            if (percent != lastPercent) {
                                lastPercent = percent
                                processor.onNext(Status(done, total))
                            }
                        }
                    }
                }
            }
            processor.onNext(Succeed(done, if (total > 0) total else done))
        } catch (e: Exception) {
            processor.onNext(Failed(done, total, e))
        }
    }

    private fun fileOf(url: String): File {
        val ctx = context()
        val name = url.substringBefore('?').substringAfterLast('/').ifEmpty { "download" }
        return File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: ctx.filesDir, name)
    }

    private fun context(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
