package com.dortemex.echo.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * User love 数据
 *
 * @property id Int?
 * @property tagName String?
 * @property sortWeight Int?
 * @constructor
 */
data class UserLoveData(
    @SerializedName("id") val id: Int? = 0,
    @SerializedName("tagName") val tagName: String? = null,
    @SerializedName("sortWeight") val sortWeight: Int? = 0,
)
