/*
 * Reward ad delegate that records whether a valid reward arrived and, when the ad closes, logs a
 * completion or failure behaviour event through the activity's viewModel. onReward sets the flag
 * and onAdClose reads it, so the result depends on the ad SDK calling them in that order.
 * triggerValue fills the base's adPosition.
 */
package com.dortemex.echo.ui.activity.chat

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class UnlockSureRewardDelegate(
    adGroupId: String,
    lookAdNum: Int,
    private val activity: ThereChatActivity,
    model: AdsViewModel,
    triggerValue: String,
    dialog: LoadingDialog,
    onResult: (Boolean) -> Unit
) : RewardAdStateDelegate(model, triggerValue, adGroupId, false, lookAdNum, dialog, onResult){

    /**
     * Starts false and only onReward sets it; nothing resets it, so once a valid reward arrives,
     * every later close on this instance logs completion.
     */
    var isComplete = false

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // If the ad closes before any valid reward, for example when it is skipped, the flag is
        // still false and the failure event is logged.
        if(isComplete){
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁视频完成",
                "",
                "",
                "首页",
                ""
            )
        } else {
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other",
                "other",
                "续费解锁弹窗",
                "解锁失败",
                "",
                "",
                "首页",
                ""
            )
        }
    }

    override fun onReward(
        adEcpmInfo: AdEcpmInfo?,
        transId: String?,
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?,
    ) {
        super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
        // An invalid reward leaves the flag unchanged, so one earlier valid reward still counts.
        if(isRewardValid){
            isComplete = true
        }
    }
}
