/*
 * Holds unlock state parsed by Gson, each property bound to the JSON key of the same name.
 */
package com.dortemex.echo.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Keys absent from the JSON leave the defaults: null code, false flags and zero ads.
 */
data class UnlockStatus(
    @SerializedName("unlockCode")
    val unlockCode: String? = null,
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    @SerializedName("requiredAdCount")
    val requiredAdCount: Int = 0,
    @SerializedName("isMember")
    val isMember: Boolean = false
)
