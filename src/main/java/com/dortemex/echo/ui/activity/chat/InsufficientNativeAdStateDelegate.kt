package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * Native ad at the bottom of the insufficient-coins dialog (two-person scene, group chat).
 */
class InsufficientNativeAdStateDelegate(
    model: AdsViewModel,
    adFrom: String
) : NativeAdStateDelegate(model, adFrom)
