/*
 * Interstitial shown when the coin purchase dialog of the two-person scene closes.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class PurchaseCurrencyCloseIntersAdStateDelegate(
    model: AdsViewModel, adPosition: String
) : IntersAdStateDelegate(model, adPosition, isRetryLoadAd = true)
