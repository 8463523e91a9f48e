package com.dortemex.echo.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * Built positionally by VipViewModel.subscribeVip; see its KDoc for the fields.
 */
data class MemberSubscribeRequest(
    @SerializedName("memberPackageId")
    val memberPackageId: Int = 0,
    @SerializedName("userId")
    val userId: Int = 0,
    @SerializedName("accountType")
    val accountType: String = "",
    @SerializedName("subject")
    val subject: String = "",
    @SerializedName("channel")
    val channel: Int = 0,
    @SerializedName("callbackUrl")
    val callbackUrl: String = "",
    @SerializedName("packageName")
    val packageName: String = "",
    @SerializedName("sourceType")
    val sourceType: String = "",
    @SerializedName("currentType")
    val currentType: String = "",
    @SerializedName("sourceChannelId")
    val sourceChannelId: String = "",
    @SerializedName("sourceSubChannelId")
    val sourceSubChannelId: String = "",
    @SerializedName("productCommission")
    val productCommission: String = "",
    @SerializedName("purchaseSource")
    val purchaseSource: String = ""
)
