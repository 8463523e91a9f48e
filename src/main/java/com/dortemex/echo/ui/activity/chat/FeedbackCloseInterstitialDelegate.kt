/*
 * Interstitial ad state delegate that only forwards its model and position, always passing
 * isRetryLoadAd = true.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class FeedbackCloseInterstitialDelegate(
    model: AdsViewModel, adPosition: String
) : IntersAdStateDelegate(model, adPosition, isRetryLoadAd = true)
