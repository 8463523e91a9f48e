/*
 * Forwards model and position to NativeAdStateDelegate; the tip listeners pass it to
 * AdShowManager.showNativeAd.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class UnlockNativeAdDelegate(
    model: AdsViewModel, adPosition: String
) : NativeAdStateDelegate(model, adPosition)
