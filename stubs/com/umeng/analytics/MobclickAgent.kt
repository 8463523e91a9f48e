/*
 * Stand-in for the UMeng analytics SDK's MobclickAgent (the real SDK can't run under Robolectric here):
 * counts the process kills it is told of.
 */
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    var killCount = 0
        private set

    @JvmStatic
    fun onKillProcess(context: Context) {
        killCount++
    }
}
