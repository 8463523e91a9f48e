/*
 * Handles the reward ad that unlocks a punishment game for one gift, passing false and 0 as the
 * base's fourth and fifth arguments. On close, it adds only failure logging to
 * RewardAdStateDelegate.
 */
package com.dortemex.echo.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.system.GiftData
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class PunishmentGameRewardAdDelegate(
    adsId: String,
    private val activity: MainChatActivity,
    private val giftData: GiftData,
    model: AdsViewModel,
    adFrom: String,
    loadingDialog: LoadingDialog,
    callback: (Boolean) -> Unit
) :
    RewardAdStateDelegate(model, adFrom, adsId, false, 0, loadingDialog, callback) {

    override fun onAdClose(adEcpm: AdEcpmInfo?, id: String?) {
        // The base close handling runs first, so it happens whether or not a reward arrived.
        super.onAdClose(adEcpm, id)
        // With no reward, the failure detail joins AI id, AI name and giftData.giftName with
        // dashes; for example, AI 7 named A and gift G give "惩罚游戏解锁失败-7-A-G". Id and name print as
        // "null" when aIDetailsData is null.
        if (!isRewardArrived()) {
            // 失败 - 广告中途关闭
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.value,
                "other", "other",
                "单人聊天页",
                BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc, BehaviorTrigger.AI_PUNISHMENT_GAME_EVENT.desc,
                "惩罚游戏解锁失败-${activity.aIDetailsData?.id}-${activity.aIDetailsData?.aiName}-${giftData.giftName}",
                "首页", ""
            )
        }
    }
}
