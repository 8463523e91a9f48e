package com.dortemex.echo.data.model.remote.user

import com.google.gson.annotations.SerializedName

// 首页推荐角色
data class RoleListData(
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
    @SerializedName("personaTags")
    val personaTags: List<String> = ArrayList(),
    @SerializedName("inHarem")
    var inHarem: Boolean = false
)

// 首页全部（分页）
data class RecommendAllData(
    @SerializedName("records")
    val records: MutableList<RoleListData> = ArrayList(),
    @SerializedName("current")
    val current: Int = 0,
    @SerializedName("size")
    val size: Int = 0,
    @SerializedName("total")
    val total: Int = 0
)
