/*
 * Gson models of the multi-person scene square: scenes with their AI chats, a paged list of
 * scenes, the permission to create one, the user's own custom scene, and the body and reply of
 * starting a group chat. Only MultiSceneData and Chats implement java.io.Serializable, so only a
 * scene can go in an Intent extra. Scene and room ids are Int, while Chats.chatId is a String.
 * GroupChatBean sends the chosen aiIds as a list of Ints, and MultiSceneCreateData answers a
 * sceneId and roomId.
 */
package com.dortemex.echo.data.model.remote.square

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A multi-person scene; the last character of sceneType is its number of people (2 or 3). It
 * travels between screens as the "SceneData" extra, so it and its chats are Serializable.
 */
data class MultiSceneData(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("sceneName")
    val sceneName: String? = null,
    @SerializedName("sceneType")
    val sceneType: String? = null,
    @SerializedName("sceneDescription")
    val sceneDescription: String? = null,
    @SerializedName("sceneBg")
    val sceneBg: String? = null,
    @SerializedName("sceneIcon")
    val sceneIcon: String? = null,
    @SerializedName("continueChatPopup")
    val continueChatPopup: String? = null,
    @SerializedName("popularity")
    val popularity: Int? = 0,
    @SerializedName("tags")
    val tags: List<String>? = null,
    @SerializedName("chats")
    var chats: List<Chats>? = null
) : Serializable

/**
 * One AI's chat inside a scene. chatId is a String, the id form that SceneRepository.aiChatDetail
 * and the scene-chat history take. It must stay Serializable: a field holding a non-serializable
 * object would make writing the enclosing MultiSceneData throw NotSerializableException.
 */
data class Chats(
    @SerializedName("chatId")
    val chatId: String? = null,
    @SerializedName("aiId")
    val aiId: Int? = null,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("prompt")
    val prompt: String? = null,
    @SerializedName("introduction")
    val introduction: String? = null
) : Serializable

// 多人场景（分页）
data class MultiScenePageData(
    @SerializedName("records")
    val records: MutableList<MultiSceneData> = ArrayList(),
    @SerializedName("total")
    val total: Int = 0
)

// 自建场景：是否已创建、是否已解锁创建
data class MultiSceneCreatePermissionData(
    @SerializedName("created")
    val created: Boolean? = null,
    @SerializedName("unlocked")
    val unlocked: Boolean? = null
)

// 我的自建场景
data class MultiSceneMyCustomData(
    @SerializedName("sceneId")
    val sceneId: Int = 0,
    @SerializedName("roomId")
    val roomId: Int = 0,
    @SerializedName("sceneDesc")
    val sceneDesc: String? = null,
    @SerializedName("characterList")
    val characterList: List<CharacterList> = ArrayList()
)

/**
 * One character of the user's custom scene; it has the same fields as CharacterInfo in the chat
 * package but is a separate type.
 */
data class CharacterList(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null
)

// 创建 / 开始群聊的结果
data class MultiSceneCreateData(
    @SerializedName("sceneId")
    val sceneId: Int = 0,
    @SerializedName("roomId")
    val roomId: Int = 0
)

// 开始群聊：场景和选中的角色
data class GroupChatBean(
    @SerializedName("sceneId")
    val sceneId: Int = 0,
    @SerializedName("aiIds")
    val aiIds: List<Int> = ArrayList()
)
