package com.dortemex.echo.viewmodel.ads

import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.data.repository.BehaviorRepository

/**
 * The one process-wide ad model (App.adsViewModel): every ad delegate reports its ad's events
 * here, and they go to the backend as behaviour reports.
 */
class AdsViewModel : BaseViewModel() {
    private val behaviorRepository by lazy { BehaviorRepository() }

    fun report(adPosition: String, adGroupId: String, event: String, detail: String) {
        launchRequest({
            behaviorRepository.behaviorAdd(
                triggerPoint = adPosition,
                behaviorModule = "ad",
                behaviorType = event,
                behaviorTarget = adGroupId,
                behaviorTargetType = "ad",
                contentName = "",
                contentDetail = detail,
                referer = "",
                behaviorDetail = ""
            )
        }, { errorState.value = it })
    }
}
