/*
 * Stand-in for the WeChat pay SDK (it and the WeChat app can't be had here). A pay request
 * "starts", and WeChat answers on the main looper that the user cancelled (errCode -2), so
 * nothing is ever paid. Only a test may change errCode.
 */
package com.tencent.mm.opensdk

import android.app.Activity
import android.os.Handler
import android.os.Looper

object WechatPay {
    var errCode = -2

    fun pay(activity: Activity, appId: String, orderParams: String, onResp: (errCode: Int) -> Unit): Boolean {
        Handler(Looper.getMainLooper()).post { onResp(errCode) }
        return true
    }
}
