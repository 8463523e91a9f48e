/*
 * Stand-in for Alipay's PayTask (the Alipay billing service can't be had here). No Alipay app or
 * cashier is reachable, so payV2 answers at once that the user left without paying
 * (resultStatus 6001) and nothing is ever paid. Only a test may change resultStatus.
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {

    fun payV2(orderInfo: String?, isShowPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to resultStatus, "memo" to "", "result" to "")

    companion object {
        @Volatile
        var resultStatus = "6001"
    }
}
