/*
 * onReward records a valid reward in isComplete, and onAdClose later reads that flag to choose
 * which of two behavior events to log for the renewal unlock dialog.
 */
package com.dortemex.echo.ui.activity.chat

import android.os.Bundle
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Unlike the other reward delegates here, lookAdNum is forwarded to the base, and close logs both
 * success and failure.
 */
class UnlockRewardAdDelegate(
    adsId: String,
    lookAdNum: Int,
    private val activity: MainChatActivity,
    model: AdsViewModel,
    adFrom: String,
    loadingDialog: LoadingDialog,
    callback: (Boolean) -> Unit
) :
    RewardAdStateDelegate(
        model,
        adFrom,
        adsId,
        false,
        lookAdNum,
        loadingDialog,
        callback
    ) {
    /**
     * Starts false and is only ever set to true, by onReward on a valid reward; nothing here
     * resets it, so it stays true for this delegate's life.
     */
    var isComplete = false
    override fun onAdClose(adEcpm: AdEcpmInfo?, id: String?) {
        super.onAdClose(adEcpm, id)
        // Checks this class's own flag rather than isRewardArrived(). Success therefore means
        // onReward saw isRewardValid true before the close; a close with no reward, or with only
        // invalid ones, logs the failure event.
        if (isComplete) {
            // 成功 - 广告播放完成
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_COMPLETE.value,
                "other", "other",
                "续费解锁弹窗",
                "解锁视频完成",
                "", "",
                "首页", ""
            )
        } else {
            // 失败 - 广告中途关闭
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_RENEW_ADS_DIALOG_FAIL.value,
                "other", "other",
                "续费解锁弹窗",
                "解锁失败",
                "", "",
                "首页", ""
            )
        }
    }

    override fun onReward(
        adEcpm: AdEcpmInfo?,
        id: String?,
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle?
    ) {
        // The base reward handling always runs first, whatever isRewardValid is.
        super.onReward(adEcpm, id, isRewardValid, rewardType, extraInfo)
        // An invalid reward leaves isComplete unchanged, so it never undoes an earlier valid one.
        if (isRewardValid) {
            isComplete = true
        }
    }
}
