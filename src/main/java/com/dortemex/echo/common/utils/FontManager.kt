/*
 * Loads three bundled asset fonts as Typefaces and caches them in a three-slot array indexed by
 * the weight constants. It applies them to one TextView or to a whole view tree. Every apply path
 * goes through getTypeface, so only the first request for a weight reads its asset. preload fills
 * the slots in advance, and clearCache empties them so the next request reads the asset again.
 */
package com.dortemex.echo.common.utils

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object FontManager {

    private const val FONT_REGULAR_PATH = "SourceHanSansCN-Regular.otf"
    private const val FONT_MEDIUM_PATH = "SourceHanSansCN-Medium.otf"
    private const val FONT_BOLD_PATH = "SourceHanSansCN-Bold.otf"

    const val REGULAR = 0
    const val MEDIUM = 1
    const val BOLD = 2

    /**
     * The slot index is the weight constant, so REGULAR, MEDIUM and BOLD must stay 0 to 2 to fit
     * this array of size 3.
     */
    private val sTypefaceCache = arrayOfNulls<Typeface?>(3)

    fun getTypeface(context: Context, fontType: Int): Typeface {
        // Out-of-range types are clamped rather than rejected, so 5 gives BOLD (2) and -1 gives
        // REGULAR (0).
        val safeType = fontType.coerceIn(REGULAR, BOLD)
        sTypefaceCache[safeType]?.let { return it }

        synchronized(sTypefaceCache) {
            // A second check under the lock means two threads that both miss the fast path create
            // the Typeface only once.
            sTypefaceCache[safeType]?.let { return it }
            val fontPath = when (safeType) {
                MEDIUM -> FONT_MEDIUM_PATH
                BOLD -> FONT_BOLD_PATH
                else -> FONT_REGULAR_PATH
            }
            // If the asset cannot be read this throws and the slot stays null, so a later call
            // tries again.
            val typeface = Typeface.createFromAsset(context.applicationContext.assets, fontPath)
            sTypefaceCache[safeType] = typeface
            return typeface
        }
    }

    /**
     * The first failure skips the remaining weights, but those slots stay empty and getTypeface
     * loads them on demand.
     */
    fun preload(context: Context) {
        try {
            getTypeface(context, REGULAR)
            getTypeface(context, MEDIUM)
            getTypeface(context, BOLD)
        } catch (e: Exception) {
            // 预加载失败不影响使用
        }
    }

    fun applyFont(tv: TextView?, fontType: Int = REGULAR, closeFontPadding: Boolean = true) {
        tv?.apply {
            val typeface = getTypeface(context, fontType)
            setTypeface(typeface)
            if (closeFontPadding) {
                includeFontPadding = false
            }
        }
    }

    /**
     * Always passes true for closeFontPadding, so every TextView reached has its font padding
     * turned off.
     */
    fun applyFont(root: View?, fontType: Int = REGULAR, recursive: Boolean = true) {
        root?.let {
            applyFontToHierarchy(root, fontType, recursive, true)
        }
    }

    private fun applyFontToHierarchy(
        view: View,
        fontType: Int,
        recursive: Boolean,
        closeFontPadding: Boolean
    ) {
        if (view is TextView) {
            applyFont(view, fontType, closeFontPadding)
        }
        if (recursive && view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyFontToHierarchy(view.getChildAt(i), fontType,recursive, closeFontPadding)
            }
        }
    }

    /**
     * Resolves to the View overload with recursive true, since a ViewGroup is not a TextView.
     */
    fun applyFont(viewGroup: ViewGroup, fontType: Int = REGULAR) {
        applyFont(viewGroup, fontType, true)
    }

    fun clearCache() {
        // Views already styled keep their Typeface, and only later lookups reload from assets.
        for (i in sTypefaceCache.indices) {
            sTypefaceCache[i] = null
        }
    }
}

fun TextView.setFont(fontType: Int) {
    FontManager.applyFont(this, fontType)
}
