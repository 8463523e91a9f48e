package com.dortemex.echo.ui.activity.chat

import android.app.Dialog
import android.os.Looper
import com.dortemex.echo.TestApp
import com.dortemex.echo.backend.EchoServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A backend of the test's own, so quotas, turns and coins start fresh. */
class FreshBackend : ExternalResource() {
    private lateinit var server: EchoServer

    override fun before() {
        server = EchoServer.start(0)
        System.setProperty("echo.api.url", server.url)
    }

    override fun after() {
        System.setProperty("echo.api.url", TestApp.server.url)
        server.stop()
    }
}

/** Runs the main looper, its clock included, until done() holds. */
fun idleUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "not done within $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

inline fun <reified D : Dialog> shownDialog(): D? =
    ShadowDialog.getShownDialogs().filterIsInstance<D>().lastOrNull { it.isShowing }

/** The listener a dialog was handed, whatever the dialog names its field. */
inline fun <reified T> Dialog.listener(): T = javaClass.declaredFields
    .first { T::class.java.isAssignableFrom(it.type) }
    .apply { isAccessible = true }
    .get(this) as T
