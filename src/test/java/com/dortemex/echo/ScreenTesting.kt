package com.dortemex.echo

import android.app.Dialog
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper until done, while requests finish on IO threads. */
fun until(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "not done within 10 s" }
        Thread.sleep(10)
    }
}

/** The last dialog of type T still on screen. */
inline fun <reified T : Dialog> showing(): T? =
    ShadowDialog.getShownDialogs().filterIsInstance<T>().lastOrNull { it.isShowing }
