package com.dortemex.echo.wxapi

import android.app.Activity
import android.content.Intent
import com.douyin.pay.DouyinPay
import com.dortemex.echo.R
import com.tencent.mm.opensdk.WechatPay

/**
 * Hands a started order (PaymentV3Data.data) to the WeChat or Douyin app; their answers land in
 * WechatPayResultHolder and DouyinPayResultHolder. Returns false when the SDK could not start.
 */
object NativePayLauncher {
    private const val REQUEST_CODE_DOUYIN = 2001

    fun payWechat(activity: Activity, data: String?): Boolean {
        if (data.isNullOrEmpty()) return false
        return WechatPay.pay(activity, activity.getString(R.string.wechat_app_id), data) {
            WechatPayResultHolder.result.value = it
        }
    }

    fun payDouyin(activity: Activity, data: String?): Boolean {
        if (data.isNullOrEmpty()) return false
        return DouyinPay.pay(activity, activity.getString(R.string.douyin_app_id), data) { resultCode, result ->
            handleDouyinPayResult(REQUEST_CODE_DOUYIN, resultCode, result)
        }
    }

    /** The Douyin cashier's activity result; other requests are not Douyin's and are left alone. */
    fun handleDouyinPayResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_DOUYIN) return
        DouyinPayResultHolder.result.value =
            if (resultCode == Activity.RESULT_OK) data?.getIntExtra(DouyinPay.EXTRA_ERR_CODE, -1) ?: -1 else -2
    }
}
