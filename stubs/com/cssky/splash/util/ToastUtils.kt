/*
 * Stand-in for the ad SDK's ToastUtils (the SDK can't be had here): shows a short toast.
 */
package com.cssky.splash.util

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showMessage(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
