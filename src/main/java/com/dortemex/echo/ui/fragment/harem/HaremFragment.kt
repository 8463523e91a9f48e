/*
 * Shows the harem screen: a paged set of slots filled from HaremViewModel results, a row of page
 * dots kept in step with the pager, and a muted, looping background video. initData builds the
 * pager and the player, then requests the overview. The expand, overview and join results all end
 * in the same adapter and indicator refresh, while the intimacy list opens a role picker.
 * Expanding the palace and adding a role go through the same gate: VIP users call the view model
 * at once, and others watch reward ads inside a TipDialog2 whose completion callback sends the
 * request. Each user step is also logged through viewModel.behaviorAdd under the harem event code.
 */
package com.dortemex.echo.ui.fragment.harem

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.base.BaseFragment
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.databinding.FragmentHaremBinding
import com.dortemex.echo.ui.activity.role.SleepActivity
import com.dortemex.echo.ui.adapter.harem.HaremPagerAdapter
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.harem.AddRoleToHaremDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.harem.HaremViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * Binds FragmentHaremBinding to HaremViewModel through BaseFragment, which supplies the inherited
 * binding, viewModel and mContext used throughout this class.
 */
class HaremFragment : BaseFragment<FragmentHaremBinding, HaremViewModel>() {
    /**
     * Taken lazily from the App-wide instance, so every ad delegate in this fragment reports to
     * that shared AdsViewModel.
     */
    private val adsViewModel: AdsViewModel by lazy {App.adsViewModel}

    /**
     * Assigned in setupViewPager and read by the result observers, so no harem result may be
     * handled before initData has run, or the lateinit access throws.
     */
    private lateinit var pagerAdapter: HaremPagerAdapter
    /**
     * Null before setupVideoPlayer, after a playback error and after onDestroyView; the lifecycle
     * callbacks use safe calls, so they do nothing in those states.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Page count the dots were last built for. Because it starts at 0, the first result with two
     * or more pages builds the dots; a result whose count is unchanged leaves the existing dots
     * and their selection as they are.
     */
    private var lastPageCount = 0

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHaremBinding {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        return FragmentHaremBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<HaremViewModel> {
        return HaremViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        // The adapter receives the full slot list from the result, so the page count is read back
        // from the adapter afterwards. Example: if the count goes from 1 to 2, the dots are
        // rebuilt with the first one selected.
        viewModel.haremExpandResult.observe(this) { it ->
            pagerAdapter.setData(it.slots)

            val newPageCount = pagerAdapter.pageCount
            if (lastPageCount != newPageCount) {
                lastPageCount = newPageCount
                initIndicator(newPageCount)
            }
            // The toast appears on every emission of this result, after the pager has been
            // updated.
            ToastUtil.showMessage("宫殿扩建成功")
        }

        viewModel.haremOverviewResult.observe(this) { it ->
            LogUtil.d("HaremFragment", "haremOverviewResult: $it")
            // Same refresh as the expansion observer but with no toast. This path also runs after
            // a successful join, because the join observer requests a fresh overview.
            pagerAdapter.setData(it.slots)

            val newPageCount = pagerAdapter.pageCount
            if (lastPageCount != newPageCount) {
                lastPageCount = newPageCount
                initIndicator(newPageCount)
            }
        }

        viewModel.intimacyListResult.observe(this) { it ->
            LogUtil.d("HaremFragment", "intimacyListResult: $it")
            // A new picker is built and shown for each emission of the list, so every add-role
            // request that returns data opens its own dialog.
            AddRoleToHaremDialog(mContext, it).apply {
                setTipListener(object : AddRoleToHaremDialog.TipListener {
                    override fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData?) {
                        viewModel.behaviorAdd(
                            BehaviorTrigger.AI_HAREM_EVENT.value,
                            "other",
                            "userClick",
                            "后宫页",
                            BehaviorTrigger.AI_HAREM_EVENT.desc,
                            BehaviorTrigger.AI_HAREM_EVENT.desc,
                            "入宫-选中角色-${dataBean?.id}-${dataBean?.aiName}",
                            "启动页",
                            ""
                        )
                        // If dataBean is null, the safe call yields a null id and toString turns
                        // it into the text "null", which is passed on as the role id. this@apply
                        // hands over the picker itself so the join path can dismiss it.
                        showAddRoleDialog(dataBean?.id.toString(), this@apply)
                    }
                })
                show()
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_HAREM_EVENT.value,
                    "other",
                    "userInto",
                    "后宫页",
                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                    "入宫-选角展示",
                    "启动页",
                    ""
                )
            }
        }

        // The join result is not applied to the pager directly: the success event is logged, then
        // haremOverview is requested so the new slots arrive through haremOverviewResult.
        viewModel.haremJoinResult.observe(this) { it ->
            LogUtil.d("HaremFragment", "haremJoinResult: $it")
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_HAREM_EVENT.value,
                "other",
                "other",
                "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                "入宫-解锁成功",
                "启动页",
                ""
            )
            viewModel.haremOverview()
            ToastUtil.showMessage("加入后宫成功")
        }
    }

    override fun initData() {
        super.initData()
        // The pager has to exist before haremOverview is requested, because the overview result
        // writes straight into pagerAdapter.
        setupViewPager()
        setupVideoPlayer()
        viewModel.haremOverview()
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_HAREM_EVENT.value,
            "other",
            "userInto",
            "后宫页",
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            BehaviorTrigger.AI_HAREM_EVENT.desc,
            "后宫页面展示",
            "启动页",
            ""
        )
        // Applies the bold font to the title in code once the view exists.
        FontManager.applyFont(binding.title, FontManager.BOLD)
    }

    override fun initClick() {
        super.initClick()
        // Logs the click, then goes through showAddPalaceDialog, which either expands at once for
        // VIP users or asks for ads first.
        binding.addPalace.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_HAREM_EVENT.value,
                "other",
                "userClick",
                "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                "点击扩建按钮",
                "启动页",
                ""
            )
            showAddPalaceDialog()
        }
        // The picker is not opened here. The intimacyList request's result arrives in the
        // intimacyListResult observer, which builds and shows the dialog.
        binding.addRole.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_HAREM_EVENT.value,
                "other",
                "userClick",
                "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                "点击入宫按钮",
                "启动页",
                ""
            )
            // The stored display gender (1 男生, otherwise 女生) is sent as the API's 1 = male, 2 = female.
            viewModel.intimacyList("", if (SpUtil.getInt(mContext, "GENDER", 0) == 1) 1 else 2)
        }
        binding.sleep.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_HAREM_EVENT.value,
                "other",
                "userClick",
                "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                "点击哄睡按钮",
                "启动页",
                ""
            )
            // Starts SleepActivity from the host activity; requireActivity throws if the fragment
            // is not attached at that moment.
            val context = requireActivity()
            Intent(context, SleepActivity::class.java).also {
                context.startActivity(it)
            }
        }
    }

    private fun setupViewPager() {
        // The adapter starts with no slots and is filled later by setData from the observers.
        pagerAdapter = HaremPagerAdapter(mContext, emptyList(), 6)
        binding.viewPager.apply {
            adapter = pagerAdapter
            // Keeps one page on each side of the current page laid out.
            offscreenPageLimit = 1
            // The selected position is a page index, which matches a dot index because
            // initIndicator adds one dot per page.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Update indicator dots
                    updateIndicator(position)
                }
            })
        }
    }

    private fun setupVideoPlayer() {
        // The player is built and configured in one apply block, so the listener and settings are
        // in place before prepare starts loading.
        exoPlayer = ExoPlayer.Builder(mContext).build().apply {
            // The asset scheme loads the clip from the app's bundled assets rather than from
            // storage or the network.
            val videoUri = "asset:///bg_harem_video.mp4" // 视频文件名
            val mediaItem = MediaItem.fromUri(videoUri)
            setMediaItem(mediaItem)
            repeatMode = Player.REPEAT_MODE_ALL // 设置为循环播放
            playWhenReady = true // 设置为自动播放
            volume = 0f // 设置音量为静音
            // On any playback error the player is stopped, released and dropped, and the video
            // view is detached and hidden. Later lifecycle calls then find exoPlayer null and skip
            // it.
            addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    LogUtil.e("HaremFragment", "Video playback error: ${error.message}")
                    // Goes through the field rather than the apply receiver so that the field can
                    // be cleared right after release.
                    exoPlayer?.apply {
                        stop()
                        release()
                    }
                    exoPlayer = null
                    binding.videoView.player = null
                    binding.videoView.visibility = View.GONE
                }
            })
            // With playWhenReady already true, playback begins as soon as prepare has buffered
            // enough.
            prepare()
        }
        // Attached after apply returns, so the view gets the fully configured player.
        binding.videoView.player = exoPlayer
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the player when the view goes away. Clearing the field afterwards makes the later
        // onResume, onPause and onHiddenChanged calls no-ops.
        exoPlayer?.apply {
            stop()
            release()
        }
        exoPlayer = null
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPause so that the video only plays while the fragment is resumed.
        exoPlayer?.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        exoPlayer?.playWhenReady = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding a fragment in a transaction does not call onPause while the activity stays
        // resumed, so playback is also toggled here.
        if (hidden) exoPlayer?.playWhenReady = false else exoPlayer?.playWhenReady = true
    }

    /**
     * Rebuilds every dot from scratch. A count of 0 or 1 only clears the layout, so a single page
     * shows no indicator. Example: a count of 3 adds three dots sized by dp_8 with dp_4 margins on
     * the left and right, and dot 0 is drawn as selected.
     */
    private fun initIndicator(count: Int) {
        binding.indicatorLayout.removeAllViews()
        if (count > 1) {
            for (i in 0 until count) {
                val imageView = ImageView(mContext)
                val size = resources.getDimensionPixelSize(R.dimen.dp_8)
                val margin = resources.getDimensionPixelSize(R.dimen.dp_4)
                val lp = LinearLayout.LayoutParams(size, size)
                lp.setMargins(margin, 0, margin, 0)
                imageView.layoutParams = lp
                imageView.setImageResource(if (i == 0) R.drawable.shape_indicator_selected else R.drawable.shape_indicator_normal)
                binding.indicatorLayout.addView(imageView)
            }
        }
    }

    /**
     * Children are cast to ImageView, so the layout must hold only the dots added by
     * initIndicator. With no dots the loop does nothing; a position past the last dot leaves every
     * dot unselected.
     */
    private fun updateIndicator(position: Int) {
        val childCount = binding.indicatorLayout.childCount
        for (i in 0 until childCount) {
            (binding.indicatorLayout.getChildAt(i) as ImageView).setImageResource(if (i == position) R.drawable.shape_indicator_selected else R.drawable.shape_indicator_normal)
        }
    }

    private fun showAddPalaceDialog() {
        // A new ad group id is generated on each call and sent with the expand request on the VIP
        // path. In the dialog, lookAds and completeLookAds receive their group id as a parameter.
        val groupId = AdIdGenerator.generateIdForAdGroupId()
        if (App.isVIP()) {
            viewModel.haremExpand(groupId)
            return
        }

        // The number of ads for the dialog comes from the HAREM_EXPAND unlock config; when the
        // config or its adCount is missing, one ad is used.
        val unlockConfig = AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")
        val totalSteps = unlockConfig?.adCount ?: 1

        TipDialog2(mContext, "是否增加宫殿", "完成视频任务，即可扩建宫殿", totalSteps).apply {
            setTipListener(object : TipDialog2.TipListener {
                // Closing the dialog without finishing shows an interstitial ad and then logs the
                // close.
                override fun close() {
                    AdShowManager.showIntersAd(
                        requireActivity(),
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, closeAds = true){

                        },
                        App.isVIP()
                    )
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_HAREM_EVENT.value,
                        "other",
                        "userClose",
                        "后宫页",
                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                        "扩建宫殿-点击关闭",
                        "启动页",
                        ""
                    )
                }

                override fun lookAds(groupId: String) {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_HAREM_EVENT.value,
                        "other",
                        "userClick",
                        "后宫页",
                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                        "扩建宫殿-点击观看广告",
                        "启动页",
                        ""
                    )
                    // The host activity must be a BaseActivity, because its loadingDialog is
                    // passed to the delegate; any other host makes the cast throw. The reward
                    // callback logs success and reports the watched ad to the TipDialog2 through
                    // lookAdsAdd; the expansion request itself is sent only from completeLookAds.
                    AdShowManager.showRewardAd(
                        requireActivity(),
                        object : RewardAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_ADD_PALACE_UNLOCK.value,
                            groupId,
                            false,
                            0,
                            (activity as BaseActivity<*, *>).loadingDialog,
                            {
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_HAREM_EVENT.value,
                                    "other",
                                    "other",
                                    "后宫页",
                                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                                    BehaviorTrigger.AI_HAREM_EVENT.desc,
                                    "扩建宫殿-解锁成功",
                                    "启动页",
                                    ""
                                )
                                this@apply.lookAdsAdd()
                            }
                        ) {
                            // super runs first, so the delegate's own close handling happens
                            // before the check. If isRewardArrived is false, the ad was closed
                            // without a reward, and this is logged as a failed unlock.
                            override fun onAdClose(ecpm: AdEcpmInfo?, transId: String?) {
                                super.onAdClose(ecpm, transId)
                                // 未获得奖励时记录解锁失败
                                if (!isRewardArrived()) {
                                    this@HaremFragment.viewModel.behaviorAdd(
                                        BehaviorTrigger.AI_HAREM_EVENT.value,
                                        "other",
                                        "other",
                                        "后宫页",
                                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                                        "扩建宫殿-解锁失败",
                                        "启动页",
                                        ""
                                    )
                                }
                            }
                        },
                        false,
                    )
                }

                override fun completeLookAds(groupId: String) {
                    // Uses the group id the dialog supplies. On the non-VIP path this is the only
                    // call that sends the expansion request, and its result arrives in
                    // haremExpandResult.
                    viewModel.haremExpand(groupId)
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    // The !! makes a null container throw, so the dialog must pass a real view.
                    AdShowManager.showNativeAd(
                        requireActivity(),
                        nativeAdView!!,
                        object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},
                        App.isVIP()
                    )
                }
            })
            show()
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_HAREM_EVENT.value,
                "other",
                "userInto",
                "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                "扩建宫殿弹窗展示",
                "启动页",
                ""
            )
        }
    }

    // --- 方法: 显示添加角色对话框 ---
    fun showAddRoleDialog(roleId: String, dialog: AddRoleToHaremDialog) {
        // VIP users skip the dialog: the join is sent at once and the role picker is dismissed.
        val groupId = AdIdGenerator.generateIdForAdGroupId()
        if (App.isVIP()) {
            viewModel.haremJoin(roleId, groupId)
            dialog.dismiss()
            return
        }

        // Unlike the palace dialog, the constructor is called here without a step count.
        TipDialog2(mContext, "是否加入后宫", "完成观看任务，即可加入后宫").apply {
            setTipListener(object : TipDialog2.TipListener {
                override fun close() {
                    AdShowManager.showIntersAd(
                        requireActivity(),
                        object : IntersAdStateDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value, closeAds = true){

                        },
                        App.isVIP()
                    )
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_HAREM_EVENT.value,
                        "other",
                        "userClose",
                        "后宫页",
                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                        "入宫-关闭",
                        "启动页",
                        ""
                    )
                }

                override fun lookAds(groupId: String) {
                    // The reward callback only reports progress through lookAdsAdd. The success
                    // event for joining is logged later, in the haremJoinResult observer.
                    AdShowManager.showRewardAd(
                        requireActivity(),
                        object : RewardAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_ADD_HAREM_UNLOCK.value,
                            groupId,
                            false,
                            0,
                            (activity as BaseActivity<*, *>).loadingDialog,
                            { reward ->
                                this@apply.lookAdsAdd()
                            }
                        ) {
                            // Same failure check as the palace flow: a close without a reward is
                            // logged as a failed join unlock.
                            override fun onAdClose(ecpm: AdEcpmInfo?, transId: String?) {
                                super.onAdClose(ecpm, transId)
                                // 判断是否获得奖励，失败时行为
                                if (!isRewardArrived()) {
                                    this@HaremFragment.viewModel.behaviorAdd(
                                        BehaviorTrigger.AI_HAREM_EVENT.value,
                                        "other",
                                        "other",
                                        "后宫页",
                                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                                        BehaviorTrigger.AI_HAREM_EVENT.desc,
                                        "入宫-解锁失败",
                                        "启动页",
                                        ""
                                    )
                                }
                            }
                        },
                        false
                    )
                }

                override fun completeLookAds(groupId: String) {
                    // The picker stays open until the join request is sent, then is dismissed. The
                    // slots refresh once haremJoinResult triggers a new overview.
                    viewModel.haremJoin(roleId, groupId)
                    dialog.dismiss()
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    AdShowManager.showNativeAd(
                        requireActivity(),
                        nativeAdView!!,
                        object : NativeAdStateDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value) {},
                        App.isVIP()
                    )
                }
            })
            show()
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_HAREM_EVENT.value,
                "other",
                "userInto",
                "后宫页",
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                BehaviorTrigger.AI_HAREM_EVENT.desc,
                "入宫-展示",
                "启动页",
                ""
            )
        }
    }

}
