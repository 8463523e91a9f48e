package com.dortemex.echo.ad.adaction

import android.os.Bundle
import com.cssky.adadapter.AdAdapter
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Follows one reward ad: shows loadingDialog while it loads, reports its events, and when the ad
 * closes after a valid reward hands true to onResult. All ads of one unlock share adGroupId.
 * dialogDismiss and numberOfAdsRemaining are the caller's flags for this ad, reported with it.
 */
abstract class RewardAdStateDelegate(
    private val adsViewModel: AdsViewModel,
    private val adPosition: String,
    private val adGroupId: String,
    private val dialogDismiss: Boolean = false,
    private val numberOfAdsRemaining: Int = 0,
    private val loadingDialog: LoadingDialog? = null,
    private val onResult: ((Boolean) -> Unit)? = null
) : AdAdapter.AdListener {

    private var rewardArrived = false

    fun isRewardArrived(): Boolean = rewardArrived

    fun onAdLoadStart() {
        loadingDialog?.show()
    }

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?) {
        loadingDialog?.dismiss()
        adsViewModel.report(adPosition, adGroupId, "reward_show", "$dialogDismiss/$numberOfAdsRemaining")
    }

    override fun onReward(adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
        if (isRewardValid) rewardArrived = true
        adsViewModel.report(adPosition, adGroupId, "reward", transId ?: "")
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adsViewModel.report(adPosition, adGroupId, "reward_close", transId ?: "")
        if (rewardArrived) onResult?.invoke(true)
    }

    override fun onAdFail(message: String) {
        loadingDialog?.dismiss()
        adsViewModel.report(adPosition, adGroupId, "reward_fail", message)
    }
}
