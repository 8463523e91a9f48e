package com.dortemex.echo.data.repository

import com.dortemex.echo.data.api.ApiClient
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.ChatRoomData
import com.dortemex.echo.data.model.remote.chat.ChatRoomDetailData

// 场景：亲密角色、两人/三人场景聊天
class SceneRepository {
    /**
     * The roles with the user's intimacy, most intimate first. gender is the user's (1 male; 0 or
     * 2 female) and picks the other gender's roles, null all; minAffinity the least intimacy.
     */
    suspend fun intimacyList(celebrity: String, gender: Int?, minAffinity: String? = null): List<AIDetailsData> =
        ApiClient.post(
            "scene/intimacy/list",
            "celebrity" to celebrity, "gender" to gender, "minAffinity" to minAffinity
        )

    /** Opens the chat of a scene with its AIs (ids joined by commas). */
    suspend fun aiChatAdd(sceneId: String, aiIds: String): ChatRoomData =
        ApiClient.post("scene/chat/add", "sceneId" to sceneId, "aiIds" to aiIds)

    suspend fun aiChatDetail(chatId: String): ChatRoomDetailData =
        ApiClient.post("scene/chat/detail", "chatId" to chatId)
}
