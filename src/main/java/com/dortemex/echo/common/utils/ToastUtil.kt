/*
 * Shows a short toast from any thread by posting it to the main handler.
 */
package com.dortemex.echo.common.utils

import android.widget.Toast
import com.dortemex.echo.App

object ToastUtil {
    fun showMessage(msg: String) {
        mainHandler.post { Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show() }
    }
}
