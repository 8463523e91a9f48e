package com.dortemex.echo

import com.dortemex.echo.backend.EchoServer

/**
 * The application Robolectric runs the tests with: App, talking to the backend stand-in, which is
 * started once per JVM on a free port.
 */
class TestApp : App() {
    override fun onCreate() {
        System.setProperty("echo.api.url", server.url)
        super.onCreate()
    }

    companion object {
        val server: EchoServer by lazy { EchoServer.start(0) }
    }
}
