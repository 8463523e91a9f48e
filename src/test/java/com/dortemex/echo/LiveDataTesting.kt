package com.dortemex.echo

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the LiveData holds a value, while requests finish on IO threads. */
fun <T> LiveData<T>.awaitValue(timeoutMs: Long = 10_000): T {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value?.let { return it }
        check(System.currentTimeMillis() < deadline) { "no value within $timeoutMs ms" }
        Thread.sleep(10)
    }
}
