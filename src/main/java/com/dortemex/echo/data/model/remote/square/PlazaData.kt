package com.dortemex.echo.data.model.remote.square

import com.google.gson.annotations.SerializedName

// 广场标签
data class PlazaTagOptionsData(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("tagName")
    val tagName: String = ""
)

// 广场人气榜 / 猜你喜欢
data class PlazaPopularityData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("bigImage")
    val bigImage: String? = null,
    @SerializedName("introduction")
    val introduction: String? = null,
    @SerializedName("popularity")
    val popularity: Int = 0,
    @SerializedName("tags")
    val tags: List<String> = ArrayList(),
    @SerializedName("joinedHarem")
    var joinedHarem: Boolean? = false
)

// 自建角色权益
data class CustomCreatePermissionData(
    @SerializedName("needUnlock")
    val needUnlock: Boolean = false,
    @SerializedName("createdCount")
    val createdCount: Int = 0
)

// 自建角色
data class CustomRoleCreateData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("roleName")
    val roleName: String? = null,
    @SerializedName("bgImgUrl")
    val bgImgUrl: String? = null,
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("roleSetting")
    val roleSetting: String? = null,
    @SerializedName("openingLine")
    val openingLine: String? = null
)
