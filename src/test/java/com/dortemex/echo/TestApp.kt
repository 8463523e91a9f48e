package com.dortemex.echo

import com.dortemex.echo.backend.EchoServer

/**
 * The application Robolectric runs each test with: App, talking to a backend stand-in of its own,
 * started on a free port, so no test sees what another one did.
 */
class TestApp : App() {
    override fun onCreate() {
        server?.stop()
        server = EchoServer.start(0).also { System.setProperty("echo.api.url", it.url) }
        super.onCreate()
    }

    companion object {
        var server: EchoServer? = null
            private set
    }
}
