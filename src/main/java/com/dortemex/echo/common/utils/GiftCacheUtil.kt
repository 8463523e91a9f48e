package com.dortemex.echo.common.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * 礼物资源本地缓存工具。
 *
 * - 缓存目录：{cacheDir}/gift_cache/
 * - 文件名：URL 的 MD5（相同 URL → 相同文件名）
 * - 下载是阻塞的，调用方需在 IO 线程调用。
 */
object GiftCacheUtil {

    private const val DIR_NAME = "gift_cache"

    private fun fileNameOf(url: String): String {
        return try {
            MessageDigest.getInstance("MD5")
                .digest(url.toByteArray())
                .joinToString("") { "%02x".format(it) }
        } catch (e: Throwable) {
            // This is used only when MD5 is unavailable, so different URLs may then map to the
            // same file.
            url.hashCode().toString()
        }
    }

    private fun getCacheDir(context: Context): File {
        val dir = File(context.cacheDir, DIR_NAME)
        dir.mkdirs()
        return dir
    }

    /**
     * 返回礼物资源的本地文件路径；缓存未命中时阻塞下载后再返回。
     * 下载失败返回 null。
     */
    fun getLocalFile(context: Context, url: String?): String? {
        if (url.isNullOrBlank()) return null
        val file = File(getCacheDir(context), fileNameOf(url))
        // A zero-length file counts as a miss and is downloaded again.
        if (file.exists() && file.length() > 0) {
            return file.absolutePath
        }
        return try {
            download(url, file)
            // Success is judged by the file on disk, not by download's return value.
            if (file.exists() && file.length() > 0) file.absolutePath else null
        } catch (e: Throwable) {
            null
        }
    }

    private fun download(url: String, target: File): Boolean {
        var conn: HttpURLConnection? = null
        // Written under a name of its own and renamed once complete, so no other reader takes a
        // file still being written, or left half written, for a cached one.
        val part = File.createTempFile(target.name, ".part", target.parentFile)
        return try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            conn.instanceFollowRedirects = true
            conn.inputStream.use { input ->
                FileOutputStream(part).use { output -> input.copyTo(output) }
            }
            conn.disconnect()
            part.renameTo(target)
        } catch (e: Exception) {
            // The partial file is removed.
            part.delete()
            conn?.disconnect()
            false
        } catch (e: Throwable) {
            conn?.disconnect()
            // Errors are rethrown here; getLocalFile catches them and returns null.
            throw e
        }
    }
}
