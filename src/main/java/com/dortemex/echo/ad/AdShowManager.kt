/*
 * Preloads and shows reward, interstitial and native ads through AdAdapter, taking each ad unit id
 * from string resources. A reward ad first tells its delegate that loading has begun.
 * Interstitials are gated by IntersTimer, and each shown interstitial restarts its interval.
 */
package com.dortemex.echo.ad

import android.app.Activity
import android.view.ViewGroup
import com.cssky.adadapter.AdAdapter
import com.dortemex.echo.R
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate

/**
 * Shows the ad network's ads; each delegate receives its ad's callbacks. isVip: the user is a
 * member, and no ad is shown.
 */
object AdShowManager {

    fun preRewardAd(activity: Activity) {
        AdAdapter.load(activity.getString(R.string.reward_id))
    }

    fun preIntersAd(activity: Activity) {
        AdAdapter.load(activity.getString(R.string.interstitial_id))
    }

    fun showRewardAd(activity: Activity, delegate: RewardAdStateDelegate, isVip: Boolean) {
        if (isVip) return
        // Lets the delegate show its loading dialog before the network call; a VIP user returns
        // above, so no dialog appears.
        delegate.onAdLoadStart()
        AdAdapter.showRewardAd(activity, activity.getString(R.string.reward_id), delegate)
    }

    fun showIntersAd(activity: Activity, delegate: IntersAdStateDelegate, isVip: Boolean) {
        // Returns silently while the interval is running; before IntersTimer.start runs, isReady
        // is always true.
        if (isVip || !IntersTimer.isReady()) return
        // The clock restarts before the show call, so the next interval counts from this attempt
        // even if the ad then fails.
        IntersTimer.onIntersShown()
        AdAdapter.showInterstitialAd(activity, activity.getString(R.string.interstitial_id), delegate)
    }

    fun showNativeAd(activity: Activity, adContainer: ViewGroup, delegate: NativeAdStateDelegate, isVip: Boolean) {
        if (isVip) return
        AdAdapter.showNativeAd(activity, activity.getString(R.string.feed_id), adContainer, delegate)
    }
}
