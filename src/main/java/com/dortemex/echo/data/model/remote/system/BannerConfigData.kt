package com.dortemex.echo.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * A banner; jumpType "external" opens jumpUrl outside the app.
 */
data class BannerConfigData(
    @SerializedName("bannerPosition")
    val bannerPosition: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("jumpUrl")
    val jumpUrl: String? = null,
    @SerializedName("jumpType")
    val jumpType: String? = null
)
