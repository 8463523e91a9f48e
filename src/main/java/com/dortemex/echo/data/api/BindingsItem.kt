package com.dortemex.echo.data.api

import com.google.gson.annotations.SerializedName

/**
 * Who plays a story role: actorType "USER" (the user) or "AI" with the AI's id in actorAiId.
 */
data class BindingsItem(
    @SerializedName("roleId")
    val roleId: String = "",
    @SerializedName("actorType")
    val actorType: String = "",
    @SerializedName("actorAiId")
    val actorAiId: String = ""
)
