/*
 * Decides when to show a new-user gift dialog and leads the user to a VIP payment page for the
 * gift package. There are two triggers. After the earlier gift flag is stored, the third
 * successful send shows a type 0 dialog. After the app returns from background, the first resumed
 * activity that is not finishing shows a type 1 dialog. Both triggers first pass through
 * checkNewUserGiftPurchasable, which fetches the "giftNewUser" package and its purchase status
 * before running its callback. Progress is kept in SharedPreferences flags, and the foreground
 * trigger also needs onAppBackground and onAppForeground to be called before onActivityResumed.
 */
package com.dortemex.echo.manage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import com.dortemex.echo.App
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.ui.activity.VipPayActivity
import com.dortemex.echo.ui.dialog.NewUserGiftDialog

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NewUserGiftManage {

    companion object {
        /**
         * The stored count goes 1, then 2; on the third send it is reset to 0 instead of being
         * saved as 3.
         */
        private const val SEND_COUNT_THRESHOLD = 3

        /**
         * Held only in memory and cleared by the next onAppForeground, so a cold start never sets
         * up the foreground dialog.
         */
        private var hasGoneBackground = false
        private var pendingForegroundShow = false//是否通过了退出到后台回到前台的流程，确保了进入页面后，不会出现这个弹窗

        /**
         * Set whenever showGiftDialog builds a dialog and cleared only in the button handler.
         */
        internal var currentGiftDialog: NewUserGiftDialog? = null

        /**
         * 发送消息成功时调用。
         * 继第二次 NewUserGiftDialog（key_new_user_gift_shown == true）之后，
         * 连续发送 3 条消息触发第三次弹窗。
         */
        fun onChatSendSuccess(activity: Activity) {
            // 条件1：第二次弹窗已弹过
            if (!SpUtil.getBoolean(activity, "key_new_user_gift_shown", false)) return
            //条件-2：第三次弹窗未弹过
            if (SpUtil.getBoolean(activity, "key_new_user_gift_second_shown",false)) return

            // 条件2：计数累加
            var count =
                SpUtil.getInt(activity, "key_new_user_gift_send_count", 0)
            // Example: a stored 1 becomes 2, which is below 3, so it is saved and nothing shows; a
            // stored 2 becomes 3 and triggers the dialog.
            count++
            if (count < SEND_COUNT_THRESHOLD) {
                SpUtil.putInt(activity, "key_new_user_gift_send_count", count)
                return
            }

            // 触发！重置计数，标记已弹第三次
            SpUtil.putInt(activity, "key_new_user_gift_send_count", 0)
            // The flag is stored before the async check, so this dialog is not attempted again
            // even if the check suppresses it; the flag also enables the foreground trigger in
            // onAppForeground.
            SpUtil.putBoolean(activity, "key_new_user_gift_second_shown", true)

            checkNewUserGiftPurchasable(activity) { showGiftDialog(activity, 0) }
        }

        /**
         * App 切到后台时调用，记录已进入后台。
         */
        fun onAppBackground() {
            hasGoneBackground = true
        }

        /**
         * App 回到前台时调用。
         * 仅当确实从后台回来、且 second_shown 已标记而 third_shown 未标记时，
         * 才标记后续第一个 resumed 的 Activity 应弹出礼包弹窗。
         */
        fun onAppForeground(context: Context) {
            if (!hasGoneBackground) return          // 冷启动（非后台回来）
            // Cleared here so each trip to the background arms at most one pending show.
            hasGoneBackground = false
            if (!SpUtil.getBoolean(context, "key_new_user_gift_second_shown", false)) return
            if (SpUtil.getBoolean(context, "key_new_user_gift_third_shown", false)) return
            // Only marks the show; onActivityResumed displays it once an activity is in front.
            pendingForegroundShow = true
        }

        /**
         * 获取新人礼包并跳转到 VIP 支付页，监听支付结果。
         */
        internal fun goToVipPayForNewUserGift(activity: Activity) {
            // Running on the main dispatcher keeps the activity checks and startActivity on the UI
            // thread after the package fetch.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val packages = ContentRepository().memberPackageList("giftNewUser")
                    // The activity may have finished while the fetch was running, so the pay page
                    // is not started from it.
                    if (activity.isFinishing || activity.isDestroyed) return@launch
                    // Only the first package is used; its id, price and name become the pay page
                    // extras.
                    val giftPackage = packages.firstOrNull()
                    if (giftPackage == null) {
                        ToastUtil.showMessage("暂无新人礼包")
                        return@launch
                    }
                    val intent = Intent(activity, VipPayActivity::class.java).apply {
                        putExtra("priceId", giftPackage.id.toString())
                        putExtra("price", giftPackage.price.toString())
                        putExtra("title", giftPackage.packageName ?: "")
                        putExtra("purchaseSource", "giftNewUser")
                    }
                    // A weak reference lets the forever observer outlive the activity without
                    // holding it.
                    val actRef = WeakReference(activity)
                    val observer = object : Observer<Boolean?> {
                        override fun onChanged(value: Boolean?) {
                            // A null value is ignored so the observer keeps waiting; the first
                            // non-null result removes it, and only true with a live activity shows
                            // the toast.
                            if (value != null) {
                                GiftPayResultHolder.result.removeObserver(this)
                                if (value) {
                                    val act = actRef.get()
                                    if (act != null && !act.isFinishing && !act.isDestroyed) {
                                        ToastUtil.showMessage("购买成功")
                                    }
                                }
                            }
                        }
                    }
                    // observeForever hands the observer the holder's current value at once, so the
                    // holder is reset first to keep a result left from earlier from being
                    // reported.
                    GiftPayResultHolder.reset()
                    GiftPayResultHolder.result.observeForever(observer)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    LogUtil.e("NewUserGiftManage", "memberPackageList error", e)
                    ToastUtil.showMessage("暂无新人礼包")
                }
            }
        }

        /**
         * 从在后台被切换到前台的时候。这个时候弹出第四个弹窗。
         *
         * */
        fun onActivityResumed(activity: Activity) {
            if (!pendingForegroundShow) return

            // 仅在真正可见的 Activity 上消费，跳过 finishing，避免过渡态丢失
            if (activity.isFinishing) return
            // Cleared before the async check so later resumes do not show it again; the stored
            // third flag then blocks future foreground shows.
            pendingForegroundShow = false
            SpUtil.putBoolean(activity, "key_new_user_gift_third_shown", true)
            checkNewUserGiftPurchasable(activity) { showGiftDialog(activity, 1) }
        }

        /**
         * 显示弹窗
         * */
        private fun showGiftDialog(activity: Activity, type: Int) {
            // Type 0 comes from the send-count trigger and type 1 from the foreground trigger.
            val dialog = NewUserGiftDialog(activity, type)
            currentGiftDialog = dialog
            dialog.setTipListener(object : NewUserGiftDialog.TipListener {

                override fun button(type: Int) {
                    dialog.dismiss()
                    currentGiftDialog=null
                    goToVipPayForNewUserGift(activity)
                }

                override fun close() {
                    // Shows an interstitial ad with the current VIP status; this handler neither
                    // dismisses the dialog nor clears currentGiftDialog.
                    AdShowManager.showIntersAd(
                        activity,
                        object :
                            IntersAdStateDelegate(
                                App.adsViewModel,
                                AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                                false,
                                0,
                                null,
                                true
                            ) {},
                        App.isVIP()
                    )
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    // The !! makes a null container from the dialog throw here.
                    AdShowManager.showNativeAd(
                        activity, nativeAdView!!,
                        object : NativeAdStateDelegate(
                            App.adsViewModel,
                            AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                        ) {},
                        App.isVIP()
                    )
                }
            })
            dialog.show()
        }

        /**
         * 检测用户是否可以购买新人礼包
         * */
        fun checkNewUserGiftPurchasable(
            activity: Activity,
            onPurchasable: () -> Unit,
        ) {
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val packages = ContentRepository().memberPackageList("giftNewUser")
                    // An empty package list means no gift is offered, so the callback is skipped.
                    val giftPackage = packages.firstOrNull() ?: return@launch
                    val status = ContentRepository().giftNewUserPurchaseStatus(giftPackage.id)
                    // Any nonzero purchased count is taken as already bought and suppresses the
                    // dialog.
                    if (status.purchasedCount != 0L) return@launch
                    // The activity may have finished while the network calls were suspended.
                    if (activity.isFinishing || activity.isDestroyed) return@launch
                    onPurchasable()
                } catch (e: Exception) {
                    LogUtil.e("NewUserGiftManage", "giftNewUserPurchaseStatus error", e)
                    // A failed lookup still shows the dialog. Only a confirmed nonzero purchase
                    // count, an empty package list or a finished activity suppresses it.
                    if (!activity.isFinishing && !activity.isDestroyed) onPurchasable()
                }
            }
        }
    }
}
