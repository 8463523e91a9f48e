/*
 * Native ad state that passes the model and trigger value straight to NativeAdStateDelegate for
 * the clothes tip.
 */
package com.dortemex.echo.ui.activity.chat

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

class ClothesTipNativeAdState(model: AdsViewModel,triggerValue:String)
    :NativeAdStateDelegate(model,triggerValue)
