/*
 * Thin wrappers over android.util.Log; the error throwable is optional.
 */
package com.dortemex.echo.common.utils

import android.util.Log

object LogUtil {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String, tr: Throwable? = null) {
        Log.e(tag, msg, tr)
    }
}
