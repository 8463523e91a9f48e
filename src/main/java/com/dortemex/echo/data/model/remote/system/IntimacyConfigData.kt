package com.dortemex.echo.data.model.remote.system

import com.google.gson.annotations.SerializedName

/**
 * The intimacy ladder: stages in rising order, each reached at its threshold.
 */
data class IntimacyConfigData(
    @SerializedName("stages")
    val stages: List<Stage>? = null
)

data class Stage(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("threshold")
    val threshold: Int? = null
)
