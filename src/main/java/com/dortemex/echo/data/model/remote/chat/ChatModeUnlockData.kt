/*
 * Gson-mapped replies of the single chat: one AI's chat mode with a background per mode and the
 * unlock flags, the outfit (dress) state, an intimacy gain with the new total, and the audio of a
 * spoken reply. ChatRepository's mode calls (get, save, unlock) all answer ChatModeUnlockData, so
 * any of their replies can replace the one held.
 */
package com.dortemex.echo.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * Chat modes of one role: 1 normal, 2 love, 3 unlimited, each with its background.
 */
data class ChatModeUnlockData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("currentMode")
    val currentMode: Int = 1,
    @SerializedName("dressBgUrl")
    val dressBgUrl: String? = null,
    @SerializedName("normalBgImg")
    val normalBgImg: String? = null,
    @SerializedName("loveBgImg")
    val loveBgImg: String? = null,
    @SerializedName("unlimitedBgImg")
    val unlimitedBgImg: String? = null,
    @SerializedName("loveUnlocked")
    val loveUnlocked: Boolean = false,
    @SerializedName("unlimitedUnlocked")
    val unlimitedUnlocked: Boolean = false
)

// 换装
data class DressChangeData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    @SerializedName("dressBgUrl")
    val dressBgUrl: String? = null
)

// 看广告提升亲密度 / 发消息增加亲密度
data class IntimacyBoostData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("addValue")
    val addValue: Int = 0,
    @SerializedName("currentIntimacy")
    val currentIntimacy: Int = 0
)

/**
 * The audio of one reply from ChatRepository.chatTts; fileUrl stays null when the JSON has no such
 * key.
 */
data class ChatTtsData(
    @SerializedName("fileUrl")
    val fileUrl: String? = null
)
