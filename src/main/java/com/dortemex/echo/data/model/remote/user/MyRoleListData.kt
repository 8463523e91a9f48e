package com.dortemex.echo.data.model.remote.user

import com.google.gson.annotations.SerializedName

// 我的角色
data class MyRoleListData(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null
)

// 宫殿
data class PalaceData(
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null
)
