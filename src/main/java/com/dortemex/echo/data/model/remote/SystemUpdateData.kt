package com.dortemex.echo.data.model.remote

import com.google.gson.annotations.SerializedName

// 版本更新
data class SystemUpdateData(
    @SerializedName("versionCode")
    val versionCode: Int = 0,
    @SerializedName("versionName")
    val versionName: String? = null,
    @SerializedName("updateMsg")
    val updateMsg: String? = null,
    @SerializedName("apkPath")
    val apkPath: String? = null,
    @SerializedName("isForceUpdate")
    val isForceUpdate: Boolean = false,
    @SerializedName("tksyVersionUpdateSubChannelId")
    val tksyVersionUpdateSubChannelId: Long = 0
)
