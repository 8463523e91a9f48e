/*
 * Hosts the app's main screen, where a bottom navigation bar switches among four tab fragments
 * that the fragment manager keeps by tag, with every tab but the selected one hidden. initData
 * sets up back handling and the tabs, follows navigation extras, may offer a new-user gift, starts
 * the interstitial timer, preloads ads and asks the view model for a version check. The observers
 * in initObserver turn view-model results into toasts, an update dialog or a purchase screen whose
 * result comes back through onActivityResult. Home dialogs chain from flicker to scene entry to
 * mask layer: each one shows an interstitial ad and logs a behavior event when closed, and a close
 * without a choice opens the next. Leaving the app takes two back presses within two seconds,
 * which then kills the whole process.
 */
package com.dortemex.echo.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.IntersTimer
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.common.utils.VersionUtil
import com.dortemex.echo.common.utils.mainHandler
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.databinding.ActivityMainBinding
import com.dortemex.echo.manage.FeedbackManage
import com.dortemex.echo.manage.NewUserGiftManage
import com.dortemex.echo.ui.dialog.NewUserGiftDialog
import com.dortemex.echo.ui.dialog.UpdateDialog
import com.dortemex.echo.ui.dialog.home.FirstUnlockDialog
import com.dortemex.echo.ui.dialog.home.HomeFlickerDialog
import com.dortemex.echo.ui.dialog.home.HomeMaskLayerDialog
import com.dortemex.echo.ui.dialog.home.HomeSceneIntoDialog
import com.dortemex.echo.ui.fragment.harem.HaremFragment
import com.dortemex.echo.ui.fragment.home.HomeFragment
import com.dortemex.echo.ui.fragment.mine.MineFragment
import com.dortemex.echo.ui.fragment.square.SquareFragment
import com.dortemex.echo.viewmodel.MainViewModel
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.umeng.analytics.MobclickAgent
import kotlin.system.exitProcess

class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>() {
    private val TAG = "MainActivity"
    private val exitInterval = 2000L // 2秒内再次点击有效
    private var backPressedTime = 0L // 记录上次按下返回键的时间
    /**
     * Generated once when the activity is constructed and passed to every reward ad delegate
     * created here, so all rewarded ads shown from one activity instance carry the same group id.
     */
    private val adGroupId: String = AdIdGenerator.generateIdForAdGroupId()

    private var isHome = true
    /**
     * Maps a navigation item id to the fragment instance last shown for it; switchFragment keeps
     * it in sync with what the fragment manager holds under that tag.
     */
    private val fragments = mutableMapOf<Int, Fragment>()
    /**
     * Null until the first switchFragment call, then always the fragment most recently committed
     * as visible; getCurrentFragment returns it.
     */
    private var currentFragment: Fragment? = null

    override fun getViewBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java
    /**
     * Taken lazily from App, so every ad delegate built in this activity reports into the same
     * app-wide ads view model.
     */
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }
    private var page = 0

    var x = 0f
    var y = 0f
    var x1 = 0f
    var y1 = 0f

    override fun initObserver() {
        super.initObserver()
        viewModel.submitUserFeedbackResult.observe(this) {
            if (it) {
                ToastUtil.showMessage("反馈成功")
            }
        }
        viewModel.versionUpdateResult.observe(this) { versionUpdateData ->
            LogUtil.d(TAG, "versionUpdateResult: $versionUpdateData")
            // A null result means no update is offered, so no dialog is built.
            versionUpdateData ?: return@observe
            val updateDialog = UpdateDialog(this, versionUpdateData.updateMsg)
            // Not cancelable, so the dialog goes away only through the onClick or onClose paths
            // below.
            updateDialog.setCancelable(false)
            updateDialog.setUpdateClickListener(object : UpdateDialog.UpdateClickListener {
                override fun onClick() {
                    if (versionUpdateData != null) {
                        val apkPath = versionUpdateData.apkPath
                        // The link must be non-empty and pass URLUtil.isValidUrl, otherwise only
                        // the invalid-address toast is shown and the dialog stays open.
                        if (!apkPath.isNullOrEmpty() && URLUtil.isValidUrl(apkPath)) {
                            try {
                                // ACTION_VIEW hands the link to whatever app handles it; if none
                                // can, startActivity throws and the catch shows a toast instead.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(apkPath))
                                startActivity(intent)
                                // For a forced update the dialog stays open after the link is
                                // launched, so returning to the app still shows it.
                                if (!versionUpdateData.isForceUpdate) {
                                    updateDialog.dismiss()
                                }
                            } catch (_: Exception) {
                                ToastUtil.showMessage("无法打开下载链接")
                            }
                        } else {
                            ToastUtil.showMessage("下载地址无效")
                        }
                    }

                }

                override fun onClose() {
                    // The close is reported with the sub-channel id before deciding between finish
                    // and dismiss.
                    viewModel.closeVersionUpdate(versionUpdateData.tksyVersionUpdateSubChannelId.toString())
                    if (versionUpdateData != null) {
                        if (versionUpdateData.isForceUpdate) {
                            // Closing a forced update finishes this activity rather than letting
                            // the user continue.
                            finish()
                        } else {
                            updateDialog.dismiss()
                        }
                    }
                }
            })
            updateDialog.show()
        }
        viewModel.newUserGiftPackageResult.observe(this) { packageList ->
            val selectedPackage = packageList.firstOrNull()
            if (selectedPackage == null) {
                ToastUtil.showMessage("暂无新人礼包")
                return@observe
            }

            val intent = Intent(this, VipPayActivity::class.java).apply {
                // Extras read by VipPayActivity; purchaseSource matches the "giftNewUser" source
                // requested through memberPackageList in the gift dialog.
                putExtra("priceId", selectedPackage.id.toString())
                putExtra("price", selectedPackage.price.toString())
                putExtra("title", selectedPackage.packageName ?: "")
                putExtra("purchaseSource", "giftNewUser")
            }
            // Request code 1001 is matched in onActivityResult to close the gift dialog once the
            // purchase succeeds.
            startActivityForResult(intent, 1001)
        }
    }


    override fun initData() {
        super.initData()
        // Order matters: the navigation listener must be installed in setupBottomNavigation before
        // handleExternalNavigation sets selectedItemId, or the selection would not switch
        // fragments.
        setupBackPressedCallback()
        setupWindowInsetsForTopBar()
        App.canStartIntersTimer = true
        setupBottomNavigation()
        handleExternalNavigation()
        // The flag is written true inside showNewUserGiftDialog, so once the dialog has been shown
        // this check skips the offer on every later launch.
        if (!SpUtil.getBoolean(this, "key_new_user_gift_shown", false)) {
            NewUserGiftManage.checkNewUserGiftPurchasable(this) {
                showNewUserGiftDialog()
            }
        }

        IntersTimer.start()
        preLoadAd()
        // The result arrives in the versionUpdateResult observer; adId falls back to 0 when system
        // info or its ad id is missing.
        viewModel.versionUpdate(
            versionCode = VersionUtil.getVersionCode().toString(),
            versionName = VersionUtil.getVersionName() ?: "",
            adId = AppDataManager.getSystemInfoData()?.ad?.id?.toInt() ?: 0,
            platform = "android"
        )
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets handleExternalNavigation read the extras of the new
        // intent rather than the one that first started the activity.
        setIntent(intent)
        handleExternalNavigation()
    }

    override fun onResume() {
        super.onResume()
        // The feedback listener is registered only while the activity is resumed; onPause removes
        // it again.
        FeedbackManage.addFeedbackListener(feedbackListener)
        // Also run on every resume; because each extra is removed once handled, the later calls
        // from onNewIntent and onResume do not switch tabs a second time.
        handleExternalNavigation()
    }

    override fun onPause() {
        super.onPause()
        FeedbackManage.removeFeedbackListener(feedbackListener)
    }

    private val feedbackListener = object : FeedbackManage.FeedbackListener {
        override fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?) {
            // Null selections are sent as empty strings.
            viewModel.submitUserFeedback(peopleStr ?: "", sceneStr ?: "", halloffameStr ?: "")
        }
    }

    private fun handleExternalNavigation() {
        // Harem is checked before square, so if both extras are true both switches run and the
        // square tab ends up selected.
        val shouldGoToHarem = intent.getBooleanExtra(EXTRA_GO_TO_HAREM, false)
        if (shouldGoToHarem) {
            intent.removeExtra(EXTRA_GO_TO_HAREM)
            // Setting selectedItemId fires the navigation listener, which does the actual fragment
            // switch.
            switchToHaremFragment()
        }

        val shouldGoToSquare = intent.getBooleanExtra(EXTRA_GO_TO_SQUARE, false)
        if (shouldGoToSquare) {
            intent.removeExtra(EXTRA_GO_TO_SQUARE)
            switchToSquareFragment()
        }
    }

    /**
     * Both loads are posted to mainHandler, so they run after initData returns: the reward ad at
     * 200 ms and the interstitial ad at 400 ms.
     */
    private fun preLoadAd() {
        // 预加载 激励广告
        mainHandler.postDelayed({
            AdShowManager.preRewardAd(this)
        }, 200)
        // 预加载 插屏广告
        mainHandler.postDelayed({
            AdShowManager.preIntersAd(this)
        }, 400)
    }


    override fun initClick() {
        super.initClick()

    }

    private fun setupBottomNavigation() {
        // 初始化图标颜色
        val bottomNav = binding.bottomNavigation
        // A null tint list lets the menu icons draw with their own colors instead of one shared
        // tint.
        bottomNav.itemIconTintList = null
        // A new fragment is built on every selection, but switchFragment uses it only when no
        // fragment with that tag exists yet; returning true marks the item as selected.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    switchFragment(R.id.navigation_home, HomeFragment())
                }

                R.id.navigation_square -> {
                    switchFragment(R.id.navigation_square, SquareFragment())

                }

                R.id.navigation_harem -> {
                    switchFragment(R.id.navigation_harem, HaremFragment())
                }

                R.id.navigation_mine -> {
                    switchFragment(R.id.navigation_mine, MineFragment())
                }
            }
            true
        }
        // Installing the listener does not select anything, so the home tab is shown directly on
        // startup.
        switchFragment(R.id.navigation_home, HomeFragment())
    }

    /**
     * Walks the view tree depth-first and appends every ImageView to result in child order,
     * recursing into nested ViewGroups.
     */
    private fun findImageViews(viewGroup: ViewGroup, result: MutableList<ImageView>) {
        for (index in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(index)
            when (child) {
                is ImageView -> result.add(child)
                is ViewGroup -> findImageViews(child, result)
            }
        }
    }

    /**
     * 切换 Fragment
     */
    private fun switchFragment(itemId: Int, fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()

        // 使用 tag 保证恢复后可以精确找回原实例
        val tag = itemId.toString()
        var targetFragment = supportFragmentManager.findFragmentByTag(tag)

        if (targetFragment == null) {
            fragments[itemId] = fragment
            transaction.add(R.id.fragmentContainer, fragment, tag)
            targetFragment = fragment
        } else {
            fragments[itemId] = targetFragment
        }

        // 只隐藏除了目标以外的所有 Fragment
        supportFragmentManager.fragments.forEach { existingFragment ->
            if (existingFragment != targetFragment && existingFragment.isAdded) {
                transaction.hide(existingFragment)
            }
        }

        // A freshly added fragment is not hidden, so show is needed only for one that was hidden
        // by an earlier switch.
        if (targetFragment.isHidden) {
            transaction.show(targetFragment)
        }

        // commitNow applies the change synchronously, so the next findFragmentByTag sees it;
        // allowing state loss avoids an exception after onSaveInstanceState, but such a change may
        // not be restored.
        transaction.commitNowAllowingStateLoss()
        currentFragment = targetFragment
    }

    fun switchToHaremFragment() {
        binding.bottomNavigation.selectedItemId = R.id.navigation_harem
    }

    fun switchToSquareFragment() {
        binding.bottomNavigation.selectedItemId = R.id.navigation_square
    }

    fun refreshGenderRequests() {
        // Forwards the refresh to every HomeFragment currently added, whether it is visible or
        // hidden.
        supportFragmentManager.fragments.forEach { fragment ->
            if (fragment is HomeFragment && fragment.isAdded) {
                fragment.refreshGenderRequests()
            }
        }
    }

    companion object {
        /**
         * These companion values are process-wide and shared by all instances of this activity.
         */
        var aiId: String? = null

        var isGoRank: Boolean = false

        /**
         * Boolean extras that callers set to true to open a tab; handleExternalNavigation removes
         * each one after acting on it.
         */
        const val EXTRA_GO_TO_HAREM = "extra_go_to_harem"
        const val EXTRA_GO_TO_SQUARE = "extra_go_to_square"
    }

    fun getCurrentFragment(): Fragment? {
        return currentFragment
    }

    fun showFeedbackDialog() {
        // A submitted dialog reaches the view model only through feedbackListener, so it must be
        // used while this activity is resumed.
        FeedbackManage.showFeedbackDialog(this)
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_HOME_CLICK_FEEDBACK_BTN.value, "other", "userClick", "首页",
            BehaviorTrigger.AI_HOME_CLICK_FEEDBACK_BTN.desc,
            BehaviorTrigger.AI_HOME_CLICK_FEEDBACK_BTN.desc, "", "启动页", ""
        )
    }

    /**
     * 设置返回键回调
     */
    private fun setupBackPressedCallback() {
        // Bound to this activity's lifecycle and enabled from the start, so it takes every back
        // press and the default back action never runs.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val currentTime = System.currentTimeMillis()
                // 判断是否在间隔时间内再次按下返回键
                if (currentTime - backPressedTime < exitInterval) {
                    viewModel.closeApp()
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_APP_EXIT.value, "other", "userClick", "首页", "退出应用",
                        "", "", "启动页", ""
                    )
                    // 延迟后执行关闭进程操作
                    mainHandler.postDelayed({
                        // The kill runs 500 ms after closeApp and the behavior event have been
                        // issued: MobclickAgent is told first, then all activities in the task
                        // finish, then the process exits.
                        MobclickAgent.onKillProcess(this@MainActivity)
                        finishAffinity()
                        exitProcess(0)
                    }, 500)
                } else {
                    // 首次点击返回键，记录时间
                    backPressedTime = currentTime
                    ToastUtil.showMessage("再按一次退出应用")
                }
            }
        })
    }

    /**
     * Kept so that onActivityResult can dismiss the gift dialog after a successful purchase.
     */
    private var newUserGiftDialog: NewUserGiftDialog? = null
    private fun showNewUserGiftDialog() {
        val dialog = NewUserGiftDialog(this, 0)
        newUserGiftDialog = dialog
        dialog.setTipListener(object : NewUserGiftDialog.TipListener {
            override fun button(type: Int) {
                // The package list comes back through newUserGiftPackageResult, whose observer
                // opens VipPayActivity with the first package.
                dialog?.dismiss()
                viewModel.memberPackageList("giftNewUser")
            }

            override fun close() {
                // Closing the gift dialog shows an interstitial ad, with the user's VIP status
                // passed along to AdShowManager.
                AdShowManager.showIntersAd(
                    this@MainActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        true
                    ) {

                    },
                    App.isVIP()
                )
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@MainActivity,
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value,
                    ) {

                    },
                    App.isVIP()
                )
            }
        })
        dialog.show()
        // Saved as soon as the dialog is shown, so closing it without buying still counts as
        // shown.
        SpUtil.putBoolean(this, "key_new_user_gift_shown", true)
    }

    /**
     * Each sure builds a new reward delegate: onReward sets isComplete only for a valid reward,
     * and onAdClose then either advances the dialog's progress or reports a failed unlock.
     */
    private fun showFirstUnlockDialog() {
        val firstUnlockDialog = FirstUnlockDialog(this)
        firstUnlockDialog.setTipListener(object : FirstUnlockDialog.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(
                    this@MainActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        true
                    ) {

                    },
                    App.isVIP()
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ADS_CLOSE.value, "other", "userClose", "前置广告页",
                    "弹框关闭", "", "", "首页", ""
                )
            }

            override fun complete() {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ADS_COMPLETE.value, "other", "other", "前置广告页",
                    "任务完成", "", "", "首页", ""
                )
            }

            override fun sure(adsNum: Int) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ADS_BUTTON_CLICK.value, "other", "userClick", "前置广告页",
                    "点击前置广告按钮", "", "", "首页", ""
                )
                AdShowManager.showRewardAd(
                    this@MainActivity, object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_FIRST_REWARDED.value,
                        adGroupId,
                        true,
                        adsNum,
                        loadingDialog
                    ) {
                        // Starts false for each ad because every sure creates its own delegate
                        // object.
                        var isComplete = false

                        override fun onAdClose(
                            adEcpmInfo: AdEcpmInfo?, transId: String?
                        ) {
                            super.onAdClose(adEcpmInfo, transId)
                            // For example, closing the ad before a valid reward leads to fail(),
                            // while closing after one leads to addAds().
                            if (isComplete) {
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_ADS_PROGRESS_UPDATE.value,
                                    "other",
                                    "userInto",
                                    "前置广告页",
                                    "前置进度更新",
                                    "",
                                    "",
                                    "首页",
                                    ""
                                )
                                firstUnlockDialog.addAds()
                            } else {
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_ADS_FAIL.value,
                                    "other",
                                    "other",
                                    "前置广告页",
                                    "解锁失败",
                                    "",
                                    "",
                                    "首页",
                                    ""
                                )
                                firstUnlockDialog.fail()
                            }
                        }

                        override fun onReward(
                            adEcpmInfo: AdEcpmInfo?,
                            transId: String?,
                            isRewardValid: Boolean,
                            rewardType: Int,
                            extraInfo: Bundle?
                        ) {
                            super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
                            if (isRewardValid) {
                                isComplete = true
                            }
                        }

                    }, false
                )
            }

        })
        firstUnlockDialog.show()

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_ADS_DIALOG_SHOW.value, "other", "userInto", "前置广告页",
            "弹出前置广告", "", "", "首页", ""
        )
    }

    fun showHomeFlickerDialog() {
        // Captured by the listener; a choice clears it, so a close that follows the choice does
        // not open the scene-entry dialog.
        var isShowSceneInto = true
        val dialog = HomeFlickerDialog(this)
        dialog.setTipListener(object : HomeFlickerDialog.TipListener {
            override fun sure(type: Int?) {
                isShowSceneInto = false
                // Type 0 opens the scene list and 1 opens the hall of fame; null or any other
                // value only logs the click.
                when (type) {
                    0 -> {
                        val intent = Intent(this@MainActivity, SceneListActivity::class.java)
                        startActivity(intent)
                    }
                    1 -> {
                        val intent = Intent(this@MainActivity, HallOfFameActivity::class.java)
                        startActivity(intent)
                    }
                }
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_HOME_CLICK_FLICKER_DIALOG.value, "other", "userClick",
                    "闪动弹窗","首页点击闪动弹窗","首页点击闪动弹窗","","首页",""
                )
            }

            override fun close() {

                AdShowManager.showIntersAd(
                    this@MainActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        true
                    ) {

                    },
                    App.isVIP()
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_HOME_FLICKER_DIALOG_CLOSE.value, "other", "userClose",
                    "闪动弹窗","首页关闭闪动弹窗","首页关闭闪动弹窗","","首页",""
                )
                // Reached only when the user closed without choosing, which moves the chain on to
                // the scene-entry dialog.
                if (isShowSceneInto){
                    showHomeSceneIntoDialog()
                }
            }

        })
        dialog.show()
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_HOME_FLICKER_DIALOG_SHOW.value, "other", "userInto",
            "闪动弹窗","首页展示闪动弹窗","首页展示闪动弹窗","","首页",""
        )
    }

    fun showHomeSceneIntoDialog() {
        // Same pattern as the flicker dialog: choosing clears the flag, so a later close does not
        // go on to the mask layer.
        var isShowMaskLayer = true
        val dialog = HomeSceneIntoDialog(this)
        dialog.setTipListener(object : HomeSceneIntoDialog.TipListener {
            override fun sure() {
                isShowMaskLayer = false
                val intent = Intent(this@MainActivity, SceneListActivity::class.java)
                startActivity(intent)
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_HOME_SCENE_ENTRY_CLICK.value, "other", "userClick",
                    "场景入驻弹窗","首页点击场景入驻弹窗","首页点击场景入驻弹窗","","首页",""
                )
            }

            override fun close() {

                AdShowManager.showIntersAd(
                    this@MainActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        true
                    ) {

                    },
                    App.isVIP()
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_HOME_SCENE_ENTRY_CLOSE.value, "other", "userClose",
                    "场景入驻弹窗","首页关闭场景入驻弹窗","首页关闭场景入驻弹窗","","首页",""
                )
                if (isShowMaskLayer){
                    showHomeMaskLayerDialog()
                }
            }

        })
        dialog.show()
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_HOME_SCENE_ENTRY_SHOW.value, "other", "userInto",
            "场景入驻弹窗","首页展示场景入驻弹窗","首页展示场景入驻弹窗","","首页",""
        )
    }

    /**
     * Last dialog in the chain; closing it shows an interstitial ad and logs the event, with no
     * further dialog.
     */
    fun showHomeMaskLayerDialog() {
        val dialog = HomeMaskLayerDialog(this)
        dialog.setTipListener(object : HomeMaskLayerDialog.TipListener {
            override fun sure() {
                val intent = Intent(this@MainActivity, HallOfFameActivity::class.java)
                startActivity(intent)
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_HOME_MASK_LAYER_CLICK.value, "other", "userClick",
                    "蒙层","首页蒙层点击","首页蒙层点击","","首页",""
                )
            }

            override fun close() {

                AdShowManager.showIntersAd(
                    this@MainActivity,
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        true
                    ) {

                    },
                    App.isVIP()
                )
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_HOME_MASK_LAYER_CLOSE.value, "other", "userClose",
                    "蒙层","首页蒙层关闭","首页蒙层关闭","","首页",""
                )
            }

        })
        dialog.show()
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_HOME_MASK_LAYER_SHOW.value, "other", "userInto",
            "蒙层","首页蒙层展示","首页蒙层展示","","首页",""
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1001 closes the gift dialog and clears its
        // reference; a cancelled purchase leaves the dialog as it was.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            ToastUtil.showMessage("购买成功")
            newUserGiftDialog?.dismiss()
            newUserGiftDialog = null
        }
    }

}
