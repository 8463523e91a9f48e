/*
 * Holds a coin balance that Gson reads from the baseCoin, giftCoin and totalCoin keys, each
 * defaulting to zero.
 */
package com.dortemex.echo.data.model.remote.coin

import com.google.gson.annotations.SerializedName

data class CoinBalanceData(
    @SerializedName("baseCoin")
    val baseCoin: Int = 0,
    @SerializedName("giftCoin")
    val giftCoin: Int = 0,
    @SerializedName("totalCoin")
    val totalCoin: Int = 0,
)
