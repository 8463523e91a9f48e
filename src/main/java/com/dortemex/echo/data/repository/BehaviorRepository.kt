package com.dortemex.echo.data.repository

import com.dortemex.echo.data.api.ApiClient

// 行为上报
class BehaviorRepository {
    /** Records one behaviour; answers the record's id. */
    suspend fun behaviorAdd(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String,
        contentName: String,
        contentDetail: String,
        referer: String,
        behaviorDetail: String
    ): String = ApiClient.post(
        "behavior/add",
        "triggerPoint" to triggerPoint,
        "behaviorModule" to behaviorModule,
        "behaviorType" to behaviorType,
        "behaviorTarget" to behaviorTarget,
        "behaviorTargetType" to behaviorTargetType,
        "contentName" to contentName,
        "contentDetail" to contentDetail,
        "referer" to referer,
        "behaviorDetail" to behaviorDetail
    )
}
