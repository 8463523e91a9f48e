package com.dortemex.echo.data.model.remote.harem

import com.google.gson.annotations.SerializedName

// 哄睡列表
data class HaremSleepListData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("unlocked")
    val unlocked: Boolean = false
)

// 哄睡内容
data class HaremSleepUnlockData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("bigImage")
    val bigImage: String? = null,
    @SerializedName("content")
    val content: String? = null
)
