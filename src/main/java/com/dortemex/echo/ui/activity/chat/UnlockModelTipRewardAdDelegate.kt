/*
 * Handles the reward ad opened from a model-unlock tip dialog. On a close without a reward, it
 * logs a failure and then calls lookAdsAdd on the tip dialog. tipDialog is a Ref.ObjectRef, so the
 * dialog is read from element at close time, not when the delegate is built; element must be set
 * by then.
 */
package com.dortemex.echo.ui.activity.chat

import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import kotlin.jvm.internal.Ref

class UnlockModelTipRewardAdDelegate(
    adsId: String,
    private val activity: MainChatActivity,
    private val type: Int,
    private val tipDialog: Ref.ObjectRef<TipDialog2>,
    model: AdsViewModel,
    adFrom: String,
    loadingDialog: LoadingDialog,
    callback: (Boolean) -> Unit
) :
    RewardAdStateDelegate(model, adFrom, adsId, false, 0, loadingDialog, callback) {

    override fun onAdClose(adEcpm: AdEcpmInfo?, id: String?) {
        // The base close handling runs first, whether or not a reward arrived.
        super.onAdClose(adEcpm, id)
        // type picks the label at the end of the log text: 2 and 3 each get their own label, and
        // any other value leaves it empty. For example, type 2 with AI 7 named A gives
        // "解锁失败-7-A-爱意".
        if (!isRewardArrived()) {
            // 失败 - 广告中途关闭
            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_MODEL_CHANGE_EVENT.value,
                "other", "other",
                "单人聊天页",
                BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc, BehaviorTrigger.AI_MODEL_CHANGE_EVENT.desc,
                "解锁失败-${activity.aIDetailsData?.id}-${activity.aIDetailsData?.aiName}-${
                    if (type == 2) {
                        "爱意"
                    } else if (type == 3) {
                        "无限制"
                    } else {
                        ""
                    }
                }",
                "首页", ""
            )
            // 通知提示弹窗看广告未获得奖励
            tipDialog.element.lookAdsAdd()
        }
    }
}
