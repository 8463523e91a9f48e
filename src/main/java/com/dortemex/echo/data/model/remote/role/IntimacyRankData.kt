/*
 * Gson models of an AI's intimacy leaderboard: the AI's name and avatar, the ranked rows in list,
 * and mine, the signed-in user's own row, which is null when absent.
 */
package com.dortemex.echo.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * The users most intimate with an AI, highest first, and the signed-in user's own place.
 */
data class IntimacyRankData(
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("list")
    val list: List<IntimacyRankItem> = emptyList(),
    @SerializedName("mine")
    val mine: IntimacyRankItem? = null
)

/**
 * One leaderboard row: rank is its place and intimacyValue its score. userId is a Long, while AI
 * ids are Int.
 */
data class IntimacyRankItem(
    @SerializedName("rank")
    val rank: Int = 0,
    @SerializedName("userId")
    val userId: Long = 0,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("intimacyValue")
    val intimacyValue: Int = 0
)
