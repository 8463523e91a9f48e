package com.dortemex.echo.data.model.remote.role

import com.google.gson.annotations.SerializedName

// 兴趣数据
data class GuideHobbyTagsData(
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("tagName")
    val tagName: String? = null,
    @SerializedName("sortWeight")
    val sortWeight: Int? = 0
)
