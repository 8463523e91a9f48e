/*
 * Gson models of the harem: the overview gives slotCount and each slot by slotIndex, and the check
 * before joining tells whether the AI is already in and whether the palace must be expanded first.
 */
package com.dortemex.echo.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * The harem's palace slots; a slot without aiId is empty.
 */
data class HaremExpandData(
    @SerializedName("slotCount")
    val slotCount: Int = 0,
    @SerializedName("slots")
    val slots: List<Slots> = ArrayList()
)

/**
 * An occupied slot carries aiId, aiName and avatar; an empty one leaves all three null.
 */
data class Slots(
    @SerializedName("slotIndex")
    val slotIndex: Int = 0,
    @SerializedName("aiId")
    val aiId: Int? = null,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null
)

// 入宫前检查：宫殿已满时需要先扩建
data class HaremCheckJoinData(
    @SerializedName("joined")
    val joined: Boolean = false,
    @SerializedName("needExpand")
    val needExpand: Boolean = false
)
