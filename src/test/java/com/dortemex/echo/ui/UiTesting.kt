package com.dortemex.echo.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.dortemex.echo.showing

/** The first view under root that is a TextView showing text. */
fun View.findText(text: String): TextView? {
    if (this is TextView && this.text.toString() == text) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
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
