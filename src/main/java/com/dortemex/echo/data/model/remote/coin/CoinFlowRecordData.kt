/*
 * Describes one coin flow entry that Gson reads: a change amount, the balance after it, and
 * optional strings for business type, scene, order number and create time.
 */
package com.dortemex.echo.data.model.remote.coin

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and any key
 * absent from the JSON keeps its zero or null value here.
 */
data class CoinFlowRecordData(
    @SerializedName("flowId")
    val flowId: Int = 0,
    @SerializedName("userId")
    val userId: Int = 0,
    @SerializedName("coinType")
    val coinType: Int = 0,
    @SerializedName("changeAmount")
    val changeAmount: Int = 0,
    @SerializedName("afterBalance")
    val afterBalance: Int = 0,
    @SerializedName("bizType")
    val bizType: String? = null,
    @SerializedName("bizTypeDesc")
    val bizTypeDesc: String? = null,
    @SerializedName("scene")
    val scene: String? = null,
    @SerializedName("sceneDesc")
    val sceneDesc: String? = null,
    @SerializedName("orderNo")
    val orderNo: String? = null,
    @SerializedName("createTime")
    val createTime: String? = null,
) : Serializable
