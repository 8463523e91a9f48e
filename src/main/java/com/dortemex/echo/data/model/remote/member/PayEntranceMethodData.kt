/*
 * One payment entrance; its entranceCode is what ContentRepository.initiationOfPaymentsV3 takes.
 */
package com.dortemex.echo.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class PayEntranceMethodData(
    @SerializedName("entranceCode")
    val entranceCode: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("payPlatform")
    val payPlatform: String? = null
)
