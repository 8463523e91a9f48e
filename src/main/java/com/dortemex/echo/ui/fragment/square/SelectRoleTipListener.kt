/*
 * Handles the role-selection dialog's callbacks on the square screen, turning each into an ad
 * request through AdShowManager. Unlocking a slot and confirming a scene both show a reward ad
 * with a fresh ad group id and a PlainRewardDelegate, whose onArrived callback does the real work:
 * filling the dialog slot or opening a chat screen. The dialog's native slot and its close button
 * get a native ad and an interstitial. Every path calls requireActivity and casts the fragment's
 * activity, so the fragment must be attached to a BaseActivity.
 */
package com.dortemex.echo.ui.fragment.square

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.square.MultiSceneData
import com.dortemex.echo.ui.activity.chat.ThereChatActivity
import com.dortemex.echo.ui.activity.chat.TwoChatActivity
import com.dortemex.echo.ui.dialog.square.SelectRoleDialog
import java.io.Serializable

/**
 * 选择角色弹窗：
 * - 看广告解锁人物
 * - 确认后看广告跳转聊天页面
 * - 弹窗底部原生广告
 * - 关闭弹框插屏广告
 */
class SelectRoleTipListener(
    private val fragment: SquareFragment,
    private val selectRoleDialog: SelectRoleDialog
) : SelectRoleDialog.TipListener {

    override fun role(dataBean: AIDetailsData?, position: Int) {

    }

    /**
     * onArrived ignores its Boolean, so the slot is filled whenever the base delegate invokes the
     * callback.
     */
    override fun lookAds(dataBean: AIDetailsData?, position: Int) {
        if (App.isVIP()){
            // VIP users skip the ad and unlock directly.
            selectRoleDialog.fillSlot(dataBean,position)
            return
        }
        // Each unlock request gets its own group id.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        // isVip is fixed to false because VIP users have already returned above.
        AdShowManager.showRewardAd(
            activity = fragment.requireActivity(),
            delegate = PlainRewardDelegate(
                model = fragment.adsViewModel,
                adGroupId = adGroupId,
                trigger = AdTrigger.AI_SCENE_PEOPLE_UNLOCK.value,
                dialog = (fragment.activity as BaseActivity<*, *>).loadingDialog,
                onArrived = { onRewardArrived:Boolean ->
                    selectRoleDialog.fillSlot(dataBean,position)
                }
            ),
            isVip = false
        )
    }

    /**
     * 角色选择 弹窗  -> 跳到具体聊天页面
     */
    override fun sure(dataBean: MultiSceneData) {
        // There is no VIP shortcut here; the reward ad is always requested with isVip false.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        // The screen is chosen by the last character of sceneType, so "scene_3" opens
        // ThereChatActivity and "x2" opens TwoChatActivity; any other ending or a null sceneType
        // opens nothing.
        AdShowManager.showRewardAd(
            activity = fragment.requireActivity(),
            delegate = PlainRewardDelegate(
                model = fragment.adsViewModel,
                adGroupId = adGroupId,
                trigger = AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value,
                dialog = (fragment.activity as BaseActivity<*, *>).loadingDialog,
                onArrived = { onRewardArrived ->
                    when (dataBean.sceneType?.takeLast(1)){
                        "2" -> startChatActivity(TwoChatActivity::class.java, "SceneData" to dataBean)
                        "3" -> startChatActivity(ThereChatActivity::class.java, "SceneData" to dataBean)
                    }
                }
            ),
            isVip = false
        )
    }

    /**
     * 启动聊天页面，按值的类型放入附加参数
     */
    private fun startChatActivity(activityClass: Class<*>, vararg pairs: Pair<String, Any?>) {
        val context: Context = fragment.requireActivity()
        val intent = Intent(context, activityClass)
        for ((key, value) in pairs) {
            // String and boxed numbers are also Serializable, so their own cases must stay above
            // the Serializable branch; null values and other types are skipped.
            when (value) {
                is String -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
            }
        }
        // The activity is the context, so no new-task flag is needed.
        context.startActivity(intent)
    }

    override fun showNativeAdView(nativeAdView: FrameLayout?) {
        // A null container throws here because of the non-null assertion.
        AdShowManager.showNativeAd(
            activity = fragment.requireActivity(),
            adContainer = nativeAdView!!,
            delegate = HaremNativeAdDelegate(
                model = fragment.adsViewModel,
                trigger = AdTrigger.AI_TIP_DIALOG_BOTTOM.value
            ),
            isVip = App.isVIP()
        )
    }

    override fun close() {
        // Unlike the reward flows, this interstitial passes the user's real VIP status.
        AdShowManager.showIntersAd(
            activity = fragment.requireActivity(),
            delegate = HaremCloseInterstitialDelegate(
                model = fragment.adsViewModel,
                trigger = AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
            ),
            isVip = App.isVIP()
        )
    }
}
