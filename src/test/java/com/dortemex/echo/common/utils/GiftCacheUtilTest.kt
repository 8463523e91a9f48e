/*
 * Checks GiftCacheUtil.getLocalFile when a second request for the same URL comes while the first
 * download is still half done: both calls must return a path to the full 2000-byte file. The first
 * call runs on its own executor thread. The test waits until a non-empty file appears under
 * gift_cache, which puts the second call inside the server's pause.
 */
package com.dortemex.echo.common.utils

import com.dortemex.echo.waitUntil
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

/** Gift files fetched from a server that sends each one in two halves, a second and a half apart. */
@RunWith(RobolectricTestRunner::class)
class GiftCacheUtilTest {

    @Test
    fun aGiftAskedForDuringItsDownloadComesWhole() {
        val body = ByteArray(2000) { it.toByte() }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { out ->
                out.write(body, 0, 1000)
                out.flush()
                Thread.sleep(1500)
                out.write(body, 1000, 1000)
            }
        }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val url = "http://${server.address.address.hostAddress}:${server.address.port}/gift.webp"
            val first = Executors.newSingleThreadExecutor().submit<String?> { GiftCacheUtil.getLocalFile(app, url) }
            // Any non-empty file in cacheDir/gift_cache means the first half is being written;
            // listFiles returns null before the directory exists, hence orEmpty.
            waitUntil { File(app.cacheDir, "gift_cache").listFiles().orEmpty().any { it.length() > 0 } }

            assertEquals(2000L, File(GiftCacheUtil.getLocalFile(app, url)!!).length())
            // first.get blocks until the background call ends. A partial file returned by either
            // call fails one of these two length checks.
            assertEquals(2000L, File(first.get()!!).length())
        } finally {
            server.stop(0)
        }
    }
}
