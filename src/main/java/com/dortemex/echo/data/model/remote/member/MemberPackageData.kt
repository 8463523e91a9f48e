package com.dortemex.echo.data.model.remote.member

import com.google.gson.annotations.SerializedName

// 会员 / 心动币套餐
data class MemberPackageData(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("packageCode")
    val packageCode: String? = null,
    @SerializedName("packageName")
    val packageName: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("price")
    val price: Double = 0.0,
    @SerializedName("originalPrice")
    val originalPrice: Double = 0.0,
    @SerializedName("coinAmount")
    val coinAmount: Int = 0,
    @SerializedName("giftCoin")
    val giftCoin: Int = 0,
    @SerializedName("durationDays")
    val durationDays: Int = 0
)
