package com.dortemex.echo.data.model.remote.user

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user. vip: a member; riskUser: flagged by risk control, so the free reward-ad
 * unlock is not offered.
 */
data class UserInfoData(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("avatarUrl")
    val avatarUrl: String? = null,
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("vip")
    val vip: Boolean = false,
    @SerializedName("riskUser")
    val riskUser: Boolean = false
)
