package com.dortemex.echo.ui.fragment.square

import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Reward delegate for unlocking a custom scene. It passes dialogDismiss false and
 * numberOfAdsRemaining 0, and a view that is closed early is reported through the square
 * fragment's view model.
 */
class CreateSceneRewardDelegate(
    private val fragment: SquareFragment,
    model: AdsViewModel,
    trigger: String,
    adGroupId: String,
    dialog: LoadingDialog,
    onArrived: (Boolean) -> Unit
) : RewardAdStateDelegate(model, trigger, adGroupId, false, 0, dialog, onArrived) {
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, adTransId: String?) {
        // The base close handling runs first; only after that is the reward state checked below.
        super.onAdClose(adEcpmInfo, adTransId)
        //广告未观看完成，就行为上报
        if (!isRewardArrived()) {
            // This is reported only when the ad closes without a reward, tagged as a failed
            // custom-scene unlock. A completed view reports nothing.
            fragment.viewModel.behaviorAdd(
                BehaviorTrigger.AI_SQUARE_EVENT.value,
                "other",
                "other",
                "广场页面",
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                "自创场景解锁失败",
                "首页",
                ""
            )
        }
    }
}
