/*
 * Adds nothing to NativeAdStateDelegate; model and adFrom are passed straight through to it.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class GoVipNativeAdDelegate(
    model: AdsViewModel,
    adFrom: String
) : NativeAdStateDelegate(
    model, adFrom
)
