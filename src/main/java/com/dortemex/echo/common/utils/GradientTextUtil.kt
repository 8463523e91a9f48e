/*
 * Builds a LinearGradient from x 0 to the width of the current text and sets it as the TextView
 * paint's shader, so the colour runs left to right across the text.
 */
package com.dortemex.echo.common.utils

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

/**
 * Paints a TextView's text with a horizontal gradient across its measured text width.
 */
object GradientTextUtil {
    fun applyWhiteToPinkGradient(tv: TextView) {
        applyGradient(tv, Color.WHITE, Color.parseColor("#FF8FB8"))
    }

    fun applyLightPinkGradient(tv: TextView) {
        applyGradient(tv, Color.parseColor("#FFE4EE"), Color.parseColor("#FFA6C9"))
    }

    /**
     * The width is measured now, so changed text needs another call. CLAMP holds the end colour
     * beyond that width.
     */
    private fun applyGradient(tv: TextView, startColor: Int, endColor: Int) {
        val width = tv.paint.measureText(tv.text.toString())
        tv.paint.shader = LinearGradient(0f, 0f, width, 0f, startColor, endColor, Shader.TileMode.CLAMP)
        tv.invalidate()
    }
}
