package com.dortemex.echo.ui.activity.role

import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.viewmodel.ads.AdsViewModel

/**
 * 解锁朋友圈内容弹框
 */
class UnlockFriendCloseAdDelegate(
    adsViewModel: AdsViewModel,
    trigger: String
) : IntersAdStateDelegate(adsViewModel, trigger, false, 0, null, true)
