package com.dortemex.echo.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * An AI role with the user's intimacy to it. gender 0 is male, 1 female.
 */
data class AIDetailsData(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("bgImg")
    val bgImg: String? = null,
    @SerializedName("gender")
    val gender: Int? = null,
    @SerializedName("introduction")
    val introduction: String? = null,
    @SerializedName("prompt")
    val prompt: String? = null,
    @SerializedName("openingRemarks")
    val openingRemarks: String? = null,
    @SerializedName("exclusiveCallName")
    val exclusiveCallName: String? = null,
    @SerializedName("continueChatPopup")
    val continueChatPopup: String? = null,
    @SerializedName("intimacyValue")
    var intimacyValue: Int = 0,
    @SerializedName("joinedHarem")
    var joinedHarem: Boolean? = false
)
