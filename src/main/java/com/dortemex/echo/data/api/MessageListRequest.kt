package com.dortemex.echo.data.api

import com.google.gson.annotations.SerializedName

/**
 * One chat row, sent to the backend as a completion message and shown by the chat adapters. role
 * is "system", "details" (shown only), "user" or "assistant". avatar, aiId and msgId may be passed
 * as null and then read as "".
 */
class MessageListRequest(
    @SerializedName("role")
    val role: String,
    @SerializedName("content")
    val content: String,
    avatar: String? = "",
    aiId: String? = "",
    msgId: String? = ""
) {
    @SerializedName("avatar")
    val avatar: String = avatar ?: ""

    @SerializedName("aiId")
    val aiId: String = aiId ?: ""

    @SerializedName("msgId")
    val msgId: String = msgId ?: ""

    override fun toString() = "MessageListRequest(role=$role, content=$content, aiId=$aiId, msgId=$msgId)"
}
