/*
 * Stand-in for the ad network SDK (it can't be had here). Ads "load" after a short delay and show
 * as plain placeholders: a full-screen reward or interstitial ad is a dialog labelled 广告 that
 * closes by itself when it has played, a native ad is a labelled view added to its container.
 * A reward ad that plays through always pays out its reward.
 */
package com.cssky.adadapter

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.cssky.adadapter.model.AdEcpmInfo
import java.util.UUID

object AdAdapter {
    const val LOAD_MS = 300L
    const val PLAY_MS = 1500L

    private val handler = Handler(Looper.getMainLooper())
    private val loaded = mutableSetOf<String>()

    interface AdListener {
        fun onAdShow(adEcpmInfo: AdEcpmInfo?) {}
        fun onReward(adEcpmInfo: AdEcpmInfo?, transId: String?, isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {}
        fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {}
        fun onAdFail(message: String) {}
    }

    fun load(placementId: String, onLoaded: () -> Unit = {}) {
        if (placementId in loaded) {
            onLoaded()
            return
        }
        handler.postDelayed({
            loaded += placementId
            onLoaded()
        }, LOAD_MS)
    }

    fun showRewardAd(activity: Activity, placementId: String, listener: AdListener) =
        showFullScreen(activity, placementId, listener, reward = true)

    fun showInterstitialAd(activity: Activity, placementId: String, listener: AdListener) =
        showFullScreen(activity, placementId, listener, reward = false)

    fun showNativeAd(activity: Activity, placementId: String, container: ViewGroup, listener: AdListener) {
        load(placementId) {
            if (activity.isFinishing || activity.isDestroyed) return@load listener.onAdFail("activity finished")
            container.removeAllViews()
            container.addView(label(activity, "广告"), ViewGroup.LayoutParams.MATCH_PARENT, 240)
            listener.onAdShow(AdEcpmInfo(placementId, "0"))
        }
    }

    private fun showFullScreen(activity: Activity, placementId: String, listener: AdListener, reward: Boolean) {
        load(placementId) {
            if (activity.isFinishing || activity.isDestroyed) return@load listener.onAdFail("activity finished")
            loaded -= placementId
            val info = AdEcpmInfo(placementId, "0")
            val transId = UUID.randomUUID().toString()
            val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog.setContentView(label(activity, if (reward) "广告（激励视频）" else "广告"))
            dialog.setCancelable(false)
            dialog.show()
            listener.onAdShow(info)
            handler.postDelayed({
                if (reward) listener.onReward(info, transId, true, 0, null)
                dialog.dismiss()
                listener.onAdClose(info, transId)
            }, PLAY_MS)
        }
    }

    private fun label(activity: Activity, text: String) = TextView(activity).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FF37474F"))
    }
}
