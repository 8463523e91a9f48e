/*
 * Passes model and position to IntersAdStateDelegate with isRetryLoadAd = true; both tip listeners
 * use it when their dialog closes.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class InitDataInterstitialDelegate(
    model: AdsViewModel, adPosition: String
) : IntersAdStateDelegate(model, adPosition, isRetryLoadAd = true)
