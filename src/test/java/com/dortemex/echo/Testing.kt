package com.dortemex.echo

import android.app.Dialog
import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs the main looper, its clock keeping pace (so the ad stand-in's ads play), until done holds,
 * while requests finish on IO threads.
 */
fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "not done within $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Waits until done gives a value, and returns it. */
fun <T : Any> awaitThat(timeoutMs: Long = 15_000, done: () -> T?): T {
    var result: T? = null
    waitUntil(timeoutMs) { done()?.also { result = it } != null }
    return result!!
}

fun <T> LiveData<T>.awaitValue(timeoutMs: Long = 15_000): T {
    waitUntil(timeoutMs) { value != null }
    return value!!
}

/** The last dialog of type T still on screen. */
inline fun <reified T : Dialog> showing(): T? =
    ShadowDialog.getShownDialogs().filterIsInstance<T>().lastOrNull { it.isShowing }
