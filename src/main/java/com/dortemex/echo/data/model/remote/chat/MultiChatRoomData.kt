/*
 * Gson models of a group chat: the room with its scene, context text, background and characters,
 * and the messages of group and story rooms. ChatMessageData tells speakers apart by the Int
 * messageType and, for AI messages, senderAiId. StoryChatHistoryData uses a roleType string and
 * the story roleId instead, so the two message shapes cannot be read the same way.
 */
package com.dortemex.echo.data.model.remote.chat

import com.google.gson.annotations.SerializedName

// 群聊房间
data class MultiChatRoomData(
    @SerializedName("roomId")
    val roomId: Int = 0,
    @SerializedName("sceneId")
    val sceneId: Int = 0,
    @SerializedName("sceneContext")
    val sceneContext: String? = null,
    @SerializedName("bgImg")
    val bgImg: String? = null,
    @SerializedName("characterList")
    val characterList: List<CharacterInfo> = ArrayList()
)

/**
 * One member of characterList: the AI's id, name and avatar, read as 0 and null when the JSON
 * omits them.
 */
data class CharacterInfo(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null
)

/**
 * A group or story chat message. messageType 1 user, 2 AI, 3 system.
 */
data class ChatMessageData(
    @SerializedName("messageId")
    val messageId: String? = null,
    @SerializedName("messageType")
    val messageType: Int = 0,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("senderAiId")
    val senderAiId: Int? = null,
    @SerializedName("senderAvatar")
    val senderAvatar: String? = null
)

/**
 * A story chat message; roleType "user" or "ai", roleId the story role that spoke.
 */
data class StoryChatHistoryData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("roleType")
    val roleType: String? = null,
    @SerializedName("roleId")
    val roleId: Int? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("avatarUrl")
    val avatarUrl: String? = null
)
