package com.dortemex.echo.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * How many reward ads unlock the feature named by code (MOMENTS, HAREM_EXPAND, DRESS_CHANGE …).
 */
data class UnlockConfig(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("adCount")
    val adCount: Int = 1
)
