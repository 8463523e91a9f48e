package com.dortemex.echo.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until done() holds, while requests finish on IO threads. */
fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "condition not met within $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** The first view under root that is a TextView showing text. */
fun View.findText(text: String): TextView? {
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

/**
 * Runs the main looper, its clock moving on (so ads of the stand-in play), until cond holds, while
 * requests finish on IO threads.
 */
fun waitUntil(timeoutMs: Long = 10_000, cond: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (cond()) return
        check(System.currentTimeMillis() < deadline) { "condition not met within $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Lets a reward ad of the ad stand-in load, play and pay out. */
fun watchAd() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

/** Lays a list out so its rows exist, and returns the row views. */
fun RecyclerView.rows(): List<android.view.View> {
    measure(0, 0)
    layout(0, 0, 1080, 10_000)
    return (0 until childCount).map { getChildAt(it) }
}

fun android.view.View.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()
