package com.dortemex.echo.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * A two- or three-person scene chat; recordId is the record the next hand-off reply joins.
 */
data class ChatRoomData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("sceneId")
    val sceneId: String? = null,
    @SerializedName("aiIds")
    val aiIds: String? = null,
    @SerializedName("recordId")
    var recordId: String? = null
)

// 场景聊天进度：剩余回复次数
data class ChatRoomDetailData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("remainTimes")
    val remainTimes: Int = 0,
    @SerializedName("totalTimes")
    val totalTimes: Int = 0
)

/**
 * A finished reply: its text, the record it is stored in and the chat it belongs to.
 */
data class ChatCompletionsData(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("recordId")
    val recordId: String? = null,
    @SerializedName("chatId")
    val chatId: String? = null
)

// 聊天记录（分页，最新在前）
data class ChatHistoryData(
    @SerializedName("records")
    val records: List<ChatHistoryRecord> = ArrayList(),
    @SerializedName("total")
    val total: Int = 0
)

data class ChatHistoryRecord(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("userQuestion")
    val userQuestion: String? = null,
    @SerializedName("aiAnswer")
    val aiAnswer: String? = null,
    @SerializedName("createTime")
    val createTime: String? = null
)
