/*
 * Carries a Gson-parsed response that pairs a list of moments with the unlock state for them.
 */
package com.dortemex.echo.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Since every field has a default, absent JSON keys keep an empty list, null status and false.
 */
data class MomentsGetData(
    @SerializedName("unlockStatus")
    val unlockStatus: UnlockStatus? = null,
    @SerializedName("moments")
    val moments: List<Moments> = arrayListOf(),
    @SerializedName("unlocked")
    val unlocked: Boolean = false
)
