package com.dortemex.echo.ad.adaction

import com.cssky.adadapter.AdAdapter
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Follows one interstitial and reports its events. closeAds marks the interstitial shown when a
 * dialog closes; isRetryLoadAd and type are the caller's flags, reported with it.
 */
abstract class IntersAdStateDelegate(
    private val adsViewModel: AdsViewModel,
    private val adPosition: String,
    private val isRetryLoadAd: Boolean = false,
    private val type: Int = 0,
    private val loadingDialog: LoadingDialog? = null,
    private val closeAds: Boolean = false
) : AdAdapter.AdListener {

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?) {
        loadingDialog?.dismiss()
        adsViewModel.report(adPosition, "", "inters_show", "$closeAds/$isRetryLoadAd/$type")
    }

    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        adsViewModel.report(adPosition, "", "inters_close", transId ?: "")
    }

    override fun onAdFail(message: String) {
        loadingDialog?.dismiss()
        adsViewModel.report(adPosition, "", "inters_fail", message)
    }
}
