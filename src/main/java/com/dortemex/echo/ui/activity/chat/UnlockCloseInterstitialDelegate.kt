/*
 * IntersAdStateDelegate subclass with no members of its own; passes model, position and
 * isRetryLoadAd = true.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class UnlockCloseInterstitialDelegate(
    model: AdsViewModel,
    adPosition: String
) : IntersAdStateDelegate(model, adPosition, isRetryLoadAd = true)
