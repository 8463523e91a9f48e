/*
 * Gson model of one cashier pay method; selected is its only mutable field and defaults to false
 * when the JSON omits it.
 */
package com.dortemex.echo.data.model.remote

import com.google.gson.annotations.SerializedName

/**
 * A pay method of the cashier: payPlatform wechat/alipay/douyin, payScene native/qrcode/h5.
 */
data class PaymentMethodV3Data(
    @SerializedName("entranceCode")
    val entranceCode: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("payPlatform")
    val payPlatform: String? = null,
    @SerializedName("accountType")
    val accountType: String? = null,
    @SerializedName("payScene")
    val payScene: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("selected")
    var selected: Boolean = false
) {
    /**
     * Falls back to payPlatform when name is null, and to an empty string when both are null.
     */
    fun displayName(): String = name ?: payPlatform ?: ""
}
