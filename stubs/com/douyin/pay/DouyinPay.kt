/*
 * Stand-in for the Douyin pay SDK (it and the Douyin app can't be had here). A pay request
 * "opens" the cashier, which closes on the main looper as cancelled by the user (the result its
 * cashier activity would hand back: RESULT_CANCELED), so nothing is ever paid. Only a test may
 * change resultCode / errCode.
 */
package com.douyin.pay

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper

object DouyinPay {
    const val EXTRA_ERR_CODE = "errCode"
    var resultCode = Activity.RESULT_CANCELED
    var errCode = -2

    fun pay(activity: Activity, appId: String, orderParams: String, onResult: (resultCode: Int, data: Intent?) -> Unit): Boolean {
        Handler(Looper.getMainLooper()).post { onResult(resultCode, Intent().putExtra(EXTRA_ERR_CODE, errCode)) }
        return true
    }
}
