/*
 * Stand-in for the UMeng analytics SDK's UMConfigure (the real SDK can't run under Robolectric here):
 * remembers the app key and channel it was set up with.
 */
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    var appKey: String? = null
        private set
    var channel: String? = null
        private set

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {
        this.appKey = appKey
        this.channel = channel
    }
}
