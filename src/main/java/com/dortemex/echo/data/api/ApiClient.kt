package com.dortemex.echo.data.api

import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.common.base.ApiException
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL

/**
 * The backend's JSON API. Every call posts a JSON object and gets {code, message, data}: code 200
 * returns data, any other code throws ApiException(code, message). The base URL is the system
 * property echo.api.url, else the string resource url.
 */
object ApiClient {
    private val gson = Gson()

    fun baseUrl(): String =
        (System.getProperty("echo.api.url") ?: App.instance.getString(R.string.url)).trimEnd('/') + "/"

    suspend inline fun <reified T> post(path: String, vararg params: Pair<String, Any?>): T =
        request(path, mapOf(*params), object : TypeToken<T>() {}.type)

    /** body is written on the caller's thread, so a list the caller goes on changing is sent as it was. */
    suspend fun <T> request(path: String, body: Any, type: Type): T {
        val json = gson.toJson(body).toByteArray()
        return withContext(Dispatchers.IO) {
            val connection = open(path, "application/json; charset=utf-8", json)
            unwrap(connection.inputStream.bufferedReader().use { it.readText() }, type)
        }
    }

    /** Posts the file's bytes as they are, with its name in the X-File-Name header. */
    suspend inline fun <reified T> upload(path: String, file: File): T =
        uploadBytes(path, file, object : TypeToken<T>() {}.type)

    suspend fun <T> uploadBytes(path: String, file: File, type: Type): T = withContext(Dispatchers.IO) {
        val connection = open(path, "application/octet-stream", file.readBytes(), file.name)
        unwrap(connection.inputStream.bufferedReader().use { it.readText() }, type)
    }

    /**
     * A streamed answer: one envelope per line. Lines whose data is a string are pieces of the
     * reply, handed to onPiece as they arrive; the line whose data is an object is the result.
     */
    suspend inline fun <reified T> stream(
        path: String,
        body: Any,
        noinline onPiece: suspend (String) -> Unit
    ): T = streamLines(path, body, object : TypeToken<T>() {}.type, onPiece)

    suspend fun <T> streamLines(path: String, body: Any, type: Type, onPiece: suspend (String) -> Unit): T {
        val json = gson.toJson(body).toByteArray()
        return withContext(Dispatchers.IO) {
            val connection = open(path, "application/json; charset=utf-8", json)
            var result: JsonElement? = null
            connection.inputStream.bufferedReader().use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    if (line.isBlank()) continue
                    val data = data(line)
                    if (data.isJsonPrimitive) onPiece(data.asString) else result = data
                }
            }
            gson.fromJson<T>(result ?: throw IOException("stream ended without a result"), type)
        }
    }

    private fun open(path: String, contentType: String, bytes: ByteArray, fileName: String? = null): HttpURLConnection {
        val connection = URL(baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.connectTimeout = 10_000
        connection.readTimeout = 30_000
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", contentType)
        fileName?.let { connection.setRequestProperty("X-File-Name", it) }
        connection.outputStream.use { it.write(bytes) }
        return connection
    }

    private fun data(envelope: String): JsonElement {
        val json = JsonParser.parseString(envelope).asJsonObject
        val code = json.get("code")?.asInt ?: 0
        if (code != 200) {
            throw ApiException(code, json.get("message")?.takeUnless { it.isJsonNull }?.asString ?: "")
        }
        return json.get("data") ?: com.google.gson.JsonNull.INSTANCE
    }

    private fun <T> unwrap(envelope: String, type: Type): T = gson.fromJson(data(envelope), type)
}
