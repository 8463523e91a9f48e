package com.dortemex.echo.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Moments
 *
 * @property id Int
 * @property content String?
 * @property imageUrl String?
 * @property publishTime String?
 * @constructor
 */
data class Moments(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("publishTime")
    val publishTime: String? = null
)
