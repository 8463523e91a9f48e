package com.dortemex.echo.data.model.remote.role

import com.google.gson.annotations.SerializedName

// 私密相册
data class AlbumListData(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("unlocked")
    val unlocked: Boolean = false
)
