package com.dortemex.echo.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * A subscription order; paid stays false until the payment is confirmed.
 */
data class MemberSubscribeData(
    @SerializedName("orderId")
    val orderId: String? = null,
    @SerializedName("payUrl")
    val payUrl: String? = null,
    @SerializedName("paid")
    val paid: Boolean = false
)

// 新人礼包购买状态
data class GiftNewUserPurchaseStatusData(
    @SerializedName("packageId")
    val packageId: Long = 0,
    @SerializedName("purchasedCount")
    val purchasedCount: Long = 0
)
