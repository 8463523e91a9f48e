/*
 * Stand-in for the app's backend server (it can't be had here): a plain in-memory HTTP server on
 * 127.0.0.1. It answers the JSON API the repositories call with {code, message, data}, streams
 * chat replies one line per piece, and serves uploaded files, placeholder images and sounds.
 */
package com.dortemex.echo.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import kotlin.concurrent.thread

class EchoServer private constructor(private val http: HttpServer) {
    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    fun stop() = http.stop(0)

    private class Envelope(val code: Int, val message: String, val data: Any?)

    companion object {
        private val gson = Gson()

        /** Starts a server on port, 0 for any free one. All its threads are daemons. */
        fun start(port: Int): EchoServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = EchoServer(http)
            val backend = Backend { path -> server.url + path }
            http.createContext("/") { exchange ->
                try {
                    serve(backend, exchange)
                } finally {
                    exchange.close()
                }
            }
            http.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            // The dispatcher thread takes the daemon flag of the thread that starts it.
            thread(isDaemon = true) { http.start() }.join()
            return server
        }

        private fun serve(backend: Backend, exchange: HttpExchange) {
            val path = exchange.requestURI.path.trim('/')
            if (exchange.requestMethod == "GET") {
                val (type, bytes) = backend.file(path) ?: return send(exchange, 404, "text/plain", ByteArray(0))
                return send(exchange, 200, type, bytes)
            }
            val bytes = exchange.requestBody.readBytes()
            val json = exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/json")
            val req = Req(
                if (json) JsonParser.parseString(String(bytes)).asJsonObject else JsonObject(),
                bytes, exchange.requestHeaders.getFirst("X-File-Name")
            )
            val result = try {
                backend.call(path, req) ?: return send(exchange, 404, "text/plain", ByteArray(0))
            } catch (e: Fail) {
                return reply(exchange, Envelope(e.code, e.message, null))
            }
            if (result !is Streamed) return reply(exchange, Envelope(200, "success", result.value))
            exchange.responseHeaders.set("Content-Type", "application/x-ndjson; charset=utf-8")
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.bufferedWriter().use { out ->
                for (piece in result.pieces) {
                    out.write(gson.toJson(Envelope(200, "piece", piece)) + "\n")
                    out.flush()
                    Thread.sleep(15)
                }
                out.write(gson.toJson(Envelope(200, "success", result.result)) + "\n")
            }
        }

        private fun reply(exchange: HttpExchange, envelope: Envelope) =
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).toByteArray())

        private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
            exchange.responseHeaders.set("Content-Type", type)
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        }
    }
}
