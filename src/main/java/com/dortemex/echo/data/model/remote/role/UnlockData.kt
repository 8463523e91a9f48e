package com.dortemex.echo.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Unlock data
 *
 * @property unlockCode String?
 * @property unlocked Boolean
 * @property requiredAdCount Int
 * @property isMember Boolean
 * @constructor
 */
data class UnlockData(
    @SerializedName("unlockCode")
    val unlockCode: String? = null,
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    @SerializedName("requiredAdCount")
    val requiredAdCount: Int = 0,
    @SerializedName("isMember")
    val isMember: Boolean = false
)
