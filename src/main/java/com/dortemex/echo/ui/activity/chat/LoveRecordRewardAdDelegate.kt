/*
 * Handles the reward ad that unlocks a love record, passing false and 0 as the base's fourth and
 * fifth arguments. On close, it adds only failure logging to RewardAdStateDelegate.
 */
package com.dortemex.echo.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class LoveRecordRewardAdDelegate(
    adsId: String,
    private val activity: MainChatActivity,
    model: AdsViewModel,
    adFrom: String,
    loadingDialog: LoadingDialog,
    callback: (Boolean) -> Unit
) :
    RewardAdStateDelegate(model, adFrom, adsId, false, 0, loadingDialog, callback) {

    override fun onAdClose(adEcpm: AdEcpmInfo?, id: String?) {
        // The base close handling runs before the check, so it happens whether or not a reward
        // arrived.
        super.onAdClose(adEcpm, id)
        // When no reward arrived, a failure behavior is logged whose detail carries the AI's id
        // and name; each prints as "null" if aIDetailsData is null.
        if (!isRewardArrived()) {
            // 失败 - 广告中途关闭
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
                "other", "other",
                "单人聊天页",
                BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc, BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                "恋爱记录解锁失败-${activity.aIDetailsData?.id}-${activity.aIDetailsData?.aiName}",
                "首页", ""
            )
        }
    }
}
