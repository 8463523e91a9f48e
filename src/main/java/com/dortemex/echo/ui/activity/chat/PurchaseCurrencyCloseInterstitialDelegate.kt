/*
 * Forwards model and position to IntersAdStateDelegate, setting isRetryLoadAd = true and adding no
 * other behaviour.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class PurchaseCurrencyCloseInterstitialDelegate(
    model: AdsViewModel, adPosition: String
) : IntersAdStateDelegate(model, adPosition, isRetryLoadAd = true)
