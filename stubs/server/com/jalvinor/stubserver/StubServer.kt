// Stands in for the app's server on this machine: HTTP (JDK server), AES request decoding, routing to Backend.
package com.jalvinor.stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

class StubServer(root: File = File(".")) {
    val baseUrl: String
    val key: String
    val backend: Backend
    private val uri: URI
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null

    init {
        val xml = File(root, "src/main/res/values/settings.xml").readText()
        fun res(name: String) = Regex("<string name=\"$name\">([^<]*)</string>").find(xml)?.groupValues?.get(1)?.trim()
            ?: error("$name missing in settings.xml")
        baseUrl = res("base_url")
        key = res("des_key")
        uri = URI(baseUrl)
        require(uri.port > 0) { "base_url needs a port" }
        backend = Backend(baseUrl, File(root, "stubs/server/seed.json"))
    }

    fun start(): StubServer {
        if (server != null) return this
        var tries = 0
        val s = generateSequence { Unit }.firstNotNullOf { try { HttpServer.create(InetSocketAddress(uri.host, uri.port), 0) } catch (e: BindException) {
            if (++tries > 30) throw e; Thread.sleep(100); null } }
        pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        current = this
        return this
    }

    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
        if (current === this) current = null
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath.trimStart('/')
            val q = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
            val (type, body) = when {
                path.startsWith("img/") -> "image/png" to png(path)
                // Any path ending in .apk gets 64 KiB of zero bytes rather than a real package, so
                // a download succeeds in size terms but no package installer can open the file.
                path.endsWith(".apk") -> "application/vnd.android.package-archive" to ByteArray(64 * 1024)
                path.startsWith("s/") -> "text/html; charset=utf-8" to backend.page(path, q).toByteArray()
                path.startsWith("sns/") -> JSON to gson.toJson(backend.wechat(path, q)).toByteArray()
                else -> JSON to gson.toJson(web(path, q, ex.requestHeaders.getFirst("xytoken").orEmpty())).toByteArray()
            }
            ex.responseHeaders.add("Content-Type", type)
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.write(body)
        } catch (e: Exception) {
            e.printStackTrace()
            try { ex.sendResponseHeaders(500, -1) } catch (ignored: Exception) { }
        } finally {
            ex.close()
        }
    }

    private fun web(path: String, q: P, token: String): Map<String, Any?> {
        if (!path.startsWith("web/")) return mapOf("status" to -100, "code" to 404, "msg" to "接口不存在")
        val params = try { decrypt(q["content"]) } catch (e: Exception) { return mapOf("status" to -100, "code" to 10010, "msg" to "参数解密失败") }
        return backend.call(path.removePrefix("web/"), params, token)
    }

    private fun decrypt(content: String?): P {
        if (content.isNullOrEmpty()) return emptyMap()
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        val text = String(cipher.doFinal(Base64.getDecoder().decode(content.replace(' ', '+'))), Charsets.UTF_8)
        return JsonParser().parse(text).asJsonObject.entrySet()
            .associate { it.key to if (it.value.isJsonPrimitive) it.value.asString else it.value.toString() }
    }

    /**
     * Every image path gets a generated 120×120 PNG filled with one flat color taken from the
     * path's hash, not stored picture content; OR-ing with 0x404040 keeps each RGB channel at 0x40
     * or above, so the color is never black.
     */
    private fun png(name: String): ByteArray {
        val img = BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(name.hashCode() or 0x404040)
        g.fillRect(0, 0, 120, 120)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    companion object {
        private const val JSON = "application/json; charset=utf-8"
        @Volatile
        var current: StubServer? = null
            private set

        /** The last verification code issued for [phone] by the running server (the SMS stand-in). */
        @JvmStatic
        fun lastCode(phone: String): String? = current?.backend?.let { synchronized(it) { it.lastCodes[phone] } }
    }
}

fun main() {
    val server = StubServer().start()
    println("Stand-in server listening on ${server.baseUrl}")
    Thread.currentThread().join()
}
