/*
 * Builds a reward-ad delegate from an ad group id and trigger, fixing the base arguments to false
 * and 0, and accepting a null loading dialog.
 */
package com.dortemex.echo.ui.fragment.square

import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * 根据广告组id、广告触发类型生成的激励视频委托
 */
class HaremLookAdsRewardDelegate(
    adGroupId: String,
    model: AdsViewModel,
    trigger: String,
    dialog: LoadingDialog?,
    onArrived: (Boolean) -> Unit
) : RewardAdStateDelegate(model, trigger, adGroupId, false, 0, dialog, onArrived) {
    /**
     * Base close handling runs first.
     */
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, adTransId: String?) {
        super.onAdClose(adEcpmInfo, adTransId)
        isRewardArrived()
    }
}
