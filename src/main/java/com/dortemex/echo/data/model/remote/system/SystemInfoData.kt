package com.dortemex.echo.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * App-wide system information; ad carries the ad channel the app reports with version checks.
 */
data class SystemInfoData(
    @SerializedName("ad")
    val ad: AdChannel? = null
)

data class AdChannel(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    val name: String? = null
)
