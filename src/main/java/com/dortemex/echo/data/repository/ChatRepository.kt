package com.dortemex.echo.data.repository

import com.dortemex.echo.data.api.ApiClient
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.remote.chat.ChatCompletionsData
import com.dortemex.echo.data.model.remote.chat.ChatHistoryData
import com.dortemex.echo.data.model.remote.chat.ChatModeUnlockData
import com.dortemex.echo.data.model.remote.chat.ChatTtsData

// 聊天：回复、记录、模式、语音
class ChatRepository {
    /**
     * The reply to the last user message, streamed: each piece goes to onPiece as it arrives,
     * then the whole reply is returned. chatId is the scene chat (empty for the single chat),
     * recordId the record a hand-off reply joins.
     */
    suspend fun chatCompletions(
        aiId: String,
        messages: List<MessageListRequest>,
        chatId: String = "",
        recordId: String = "",
        sceneType: String = "",
        onPiece: suspend (String) -> Unit = {}
    ): ChatCompletionsData = ApiClient.stream(
        "chat/completions",
        mapOf(
            "aiId" to aiId, "messages" to messages, "chatId" to chatId, "recordId" to recordId, "sceneType" to sceneType
        ),
        onPiece
    )

    /** History of a single chat (id = the AI) or a scene chat (id = the chat), newest first. */
    suspend fun getAiHistoryInfo(pageNo: Int, pageSize: Int, id: String): ChatHistoryData =
        ApiClient.post("chat/history", "pageNo" to pageNo, "pageSize" to pageSize, "id" to id)

    suspend fun chatInspireReplies(aiId: String): List<String> = ApiClient.post("chat/inspire", "aiId" to aiId)

    suspend fun chatModeGet(aiId: Int): ChatModeUnlockData = ApiClient.post("chat/mode/get", "aiId" to aiId)

    suspend fun chatModeSave(aiId: Int, mode: Int): ChatModeUnlockData =
        ApiClient.post("chat/mode/save", "aiId" to aiId, "mode" to mode)

    suspend fun chatModeUnlock(aiId: Int, groupId: String, unlockType: Int): ChatModeUnlockData =
        ApiClient.post("chat/mode/unlock", "aiId" to aiId, "groupId" to groupId, "unlockType" to unlockType)

    suspend fun chatTts(aiAdConfigId: String, text: String, aiMsgId: String, ttsType: String): ChatTtsData =
        ApiClient.post("chat/tts", "aiId" to aiAdConfigId, "text" to text, "msgId" to aiMsgId, "ttsType" to ttsType)
}
