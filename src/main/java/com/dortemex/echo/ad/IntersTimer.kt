package com.dortemex.echo.ad

import android.os.SystemClock
import com.dortemex.echo.App

/**
 * Paces interstitials: once started, an interstitial shows only when INTERVAL_MS have passed
 * since the start or the last interstitial. It starts only after App allows it.
 */
object IntersTimer {
    private const val INTERVAL_MS = 30_000L
    private var lastTime = 0L
    private var started = false

    fun start() {
        if (!App.canStartIntersTimer || started) return
        started = true
        lastTime = SystemClock.elapsedRealtime()
    }

    fun isReady(): Boolean = !started || SystemClock.elapsedRealtime() - lastTime >= INTERVAL_MS

    fun onIntersShown() {
        lastTime = SystemClock.elapsedRealtime()
    }
}
