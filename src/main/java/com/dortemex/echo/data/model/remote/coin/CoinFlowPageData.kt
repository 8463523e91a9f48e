/*
 * Carries one page of coin flow records with its paging counters as Gson reads them; this class
 * and each listed record implement Serializable.
 */
package com.dortemex.echo.data.model.remote.coin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CoinFlowPageData(
    @SerializedName("size")
    val size: Int = 0,
    @SerializedName("current")
    val current: Int = 0,
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("records")
    val records: List<CoinFlowRecordData> = ArrayList(),
    @SerializedName("pages")
    val pages: Int = 0,
) : Serializable
