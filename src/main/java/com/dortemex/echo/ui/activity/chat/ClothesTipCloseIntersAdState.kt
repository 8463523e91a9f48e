/*
 * Interstitial ad state for the clothes tip close trigger, using IntersAdStateDelegate with
 * closeAds set to true.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class ClothesTipCloseIntersAdState(model: AdsViewModel,triggerValue:String)
    : IntersAdStateDelegate( model,triggerValue,closeAds = true)
