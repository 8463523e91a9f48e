package com.dortemex.echo.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * Gifts of the single chat and the punishment-game items for male (punishM) and female (punishF)
 * roles.
 */
data class GiftConfigData(
    @SerializedName("gift")
    val gift: List<GiftData> = ArrayList(),
    @SerializedName("punishM")
    val punishM: List<GiftData> = ArrayList(),
    @SerializedName("punishF")
    val punishF: List<GiftData> = ArrayList()
)

data class GiftData(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("giftName")
    val giftName: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("effectUrl")
    val effectUrl: String? = null,
    @SerializedName("soundUrl")
    val soundUrl: String? = null,
    @SerializedName("lock")
    var lock: Boolean = true
)
