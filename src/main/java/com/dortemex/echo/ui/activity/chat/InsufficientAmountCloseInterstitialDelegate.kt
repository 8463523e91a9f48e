/*
 * Uses named arguments to give IntersAdStateDelegate its model and position, with isRetryLoadAd =
 * true and no added behaviour.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class InsufficientAmountCloseInterstitialDelegate(
    model: AdsViewModel,
    adPosition: String
) : IntersAdStateDelegate(
    adsViewModel = model,
    adPosition = adPosition,
    isRetryLoadAd = true
)
