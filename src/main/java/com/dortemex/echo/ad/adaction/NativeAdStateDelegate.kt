/*
 * Reports native ad shows and failures to the shared AdsViewModel under adPosition, with an empty
 * group id.
 */
package com.dortemex.echo.ad.adaction

import com.cssky.adadapter.AdAdapter
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Follows one native ad and reports its events.
 */
abstract class NativeAdStateDelegate(
    private val adsViewModel: AdsViewModel,
    private val adPosition: String
) : AdAdapter.AdListener {

    override fun onAdShow(adEcpmInfo: AdEcpmInfo?) {
        adsViewModel.report(adPosition, "", "native_show", "")
    }

    /**
     * A failure report carries the network's message as its extra field.
     */
    override fun onAdFail(message: String) {
        adsViewModel.report(adPosition, "", "native_fail", message)
    }
}
