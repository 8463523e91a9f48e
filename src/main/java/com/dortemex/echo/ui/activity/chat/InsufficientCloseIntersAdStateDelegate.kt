/*
 * Interstitial shown when the insufficient-coins dialog closes (two-person scene, group chat).
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class InsufficientCloseIntersAdStateDelegate(
    model: AdsViewModel, adPosition: String
) : IntersAdStateDelegate(model, adPosition, isRetryLoadAd = true)
