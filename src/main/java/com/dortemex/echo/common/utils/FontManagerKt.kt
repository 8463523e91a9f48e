@file:JvmName("FontManagerKt")

package com.dortemex.echo.common.utils

import android.widget.TextView

/**
 * Applies the font and turns off font padding.
 */
fun TextView.setFont(fontType: Int) {
    FontManager.applyFont(this, fontType)
}
