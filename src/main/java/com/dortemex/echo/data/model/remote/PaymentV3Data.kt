package com.dortemex.echo.data.model.remote

import com.google.gson.annotations.SerializedName

/**
 * A started payment: data holds the SDK order string, the QR code (base64) or the H5 pay URL,
 * as payWay says.
 */
data class PaymentV3Data(
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("payWay")
    val payWay: String? = null,
    @SerializedName("payType")
    val payType: String? = null,
    @SerializedName("data")
    val data: String? = null
)
