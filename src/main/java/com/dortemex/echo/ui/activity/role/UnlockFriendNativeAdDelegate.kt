package com.dortemex.echo.ui.activity.role

import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * 解锁朋友圈内容弹框
 */
class UnlockFriendNativeAdDelegate(
    adsViewModel: AdsViewModel,
    trigger: String
) : NativeAdStateDelegate(adsViewModel, trigger)
