/*
 * Shows a paged two-column grid of roles from HomeViewModel and turns taps on a card into the
 * chat, role detail, friend tab or harem-join flows. initData builds the adapter and asks for page
 * 1. Pull-to-refresh, load-more and refresh() change pageNo before asking again, and the
 * recommendAllResult observer replaces the list on page 1 and appends on later pages. Click
 * handlers store the tapped role in currentDataBean or currentPosition, and the observers read
 * these fields when the server answers, so they must be set before the matching request. Non-VIP
 * users go through reward-ad steps before a join, expand or unlock request is sent, while VIP
 * users skip straight to the request.
 */
package com.dortemex.echo.ui.fragment.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.base.BaseFragment
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.user.RoleListData
import com.dortemex.echo.databinding.FragmentHomeAllBinding
import com.dortemex.echo.ui.activity.MainActivity
import com.dortemex.echo.ui.activity.chat.MainChatActivity
import com.dortemex.echo.ui.activity.role.RoleCenterActivity
import com.dortemex.echo.ui.adapter.home.HomeAllAdapter
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.home.HomeViewModel

//精选
class AllFragment : BaseFragment<FragmentHomeAllBinding, HomeViewModel>() {
    private val TAG = "AllFragment"
    private lateinit var homeAllAdapter: HomeAllAdapter
    /**
     * One-based page index sent to recommendAll. Refresh sets it back to 1 and each load-more adds
     * one, so two load-mores after a refresh ask for page 3. The observer uses pageNo == 1 to
     * choose between replacing and appending, so pageNo must still hold the page that was
     * requested when its result arrives.
     */
    private var pageNo = 1
    private val pageSize = 10
    /**
     * Adapter index of the card whose harem button was last tapped, and -1 before any tap. The
     * join, check-join and expand observers index dataBean with it. Only the join observer guards
     * against -1, so the check-join and expand observers depend on addHarem having set it first.
     */
    private var currentPosition = -1
    /**
     * Role whose card body was last tapped. The unlock and chat paths read its aiId. If it is
     * null, the safe call combined with toString() produces the text "null" instead of failing.
     */
    private var currentDataBean: RoleListData? = null
    /**
     * Resolved on first use to the App-wide AdsViewModel, which every ad state delegate in this
     * fragment receives.
     */
    private val adsViewModel: AdsViewModel by lazy {
        App.adsViewModel
    }
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeAllBinding {
        return FragmentHomeAllBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.recommendAllResult.observe(this) {
            LogUtil.d(TAG, "recommendAllResult: $it")
            // A page with no records is ignored completely. The adapter is not touched and no
            // exposure event is logged, but pageNo stays at the page that was requested.
            if (it.records.isNotEmpty()) {
                // Page 1 replaces the whole list and scrolls back to the top, so a refresh always
                // starts at the first card. Later pages are appended after the existing items.
                if (pageNo == 1) {
                    homeAllAdapter.setData(it.records)
                    binding.recyclerView.scrollToPosition(0)
                } else {
                    homeAllAdapter.addData(it.records)
                }
                // Called after both setData and addData, so the whole grid is rebound in either
                // case.
                homeAllAdapter.notifyDataSetChanged()
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_HOME_EXPOSURE.value,
                    "other",
                    "other",
                    "精选页",
                    "首页图片曝光",
                    "",
                    "",
                    "启动页",
                    ""
                )
            }
        }
        // Marks the joined role as in the harem locally, so tapping its harem button again shows
        // the "already in harem" toast without a new check request. The host is then switched to
        // the harem tab when it is a MainActivity.
        viewModel.haremJoinResult.observe(this) {
            ToastUtil.showMessage("加入后宫成功")
            if (currentPosition != -1) {
                homeAllAdapter.dataBean[currentPosition].inHarem = true
            }
            (requireActivity() as? MainActivity)?.switchToHaremFragment()
        }

        // When the server says the harem needs expanding, the palace dialog comes first and its
        // expand result later continues into the join dialog. Otherwise the join dialog opens at
        // once for the role at currentPosition.
        viewModel.haremCheckJoinResult.observe(this) {
            if (it.needExpand) {
                showAddPalaceDialog()
            } else {
                showAddHaremDialog(homeAllAdapter.dataBean[currentPosition].aiId.toString())
            }
        }

        // After a successful expand, the join dialog opens for the same role, which is still held
        // in currentPosition.
        viewModel.haremExpandResult.observe(this) {
            ToastUtil.showMessage("宫殿增加成功")
            showAddHaremDialog(homeAllAdapter.dataBean[currentPosition].aiId.toString())
        }
        // The chat opens when the role is already unlocked or the user is VIP, with the role's
        // aiId passed under the extra "aiAdConfigId". Any other result goes to showUnlockDialog.
        viewModel.aiAdUnlockDetailIsUnlockedResult.observe(this) {
            LogUtil.d(TAG, "aiAdUnlockDetailIsUnlockedResult: $it")
            if (it || App.isVIP()) {
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        MainChatActivity::class.java
                    ).putExtra("aiAdConfigId", currentDataBean?.aiId.toString())
                )
            } else {
                showUnlockDialog()
            }

        }
        // Only a true result logs the unlock event and opens the chat. A false result does nothing
        // visible.
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            LogUtil.d(TAG, "contentAiAdUnlockDetailAddResult: $it")
            if (it) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_SELECT_ADS_DIALOG_UNLOCK.value,
                    "other",
                    "other",
                    "精选解锁弹窗",
                    "解锁成功",
                    "",
                    "",
                    "首页",
                    ""
                )
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        MainChatActivity::class.java
                    ).putExtra("aiAdConfigId", currentDataBean?.aiId.toString())
                )
            }
        }
    }

    override fun initData() {
        super.initData()
        // The adapter is created here, and initClick registers its listener on this same instance.
        // initData therefore has to run before initClick, or the lateinit property throws on
        // access.
        homeAllAdapter = HomeAllAdapter(mContext)
        val gridLayoutManager =
            GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = homeAllAdapter
        // Requests the first page of 10 items. The gender is read from shared preferences under
        // "GENDER" and defaults to 0 when it was never stored.
        viewModel.recommendAll(
            pageNo,
            pageSize,
            SpUtil.getInt(mContext, "GENDER", 0)
        )
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_All_SHOW.value,
            "other",
            "userInto",
            "精选页",
            BehaviorTrigger.AI_All_SHOW.desc,
            BehaviorTrigger.AI_All_SHOW.desc,
            "",
            "启动页",
            ""
        )
    }

    override fun initClick() {
        super.initClick()
        homeAllAdapter.setOnItemClickListener(object : HomeAllAdapter.OnItemClickListener {
            // Remembers the role, then logs the click stat and asks whether the role is unlocked.
            // The answer arrives in aiAdUnlockDetailIsUnlockedResult, which reads currentDataBean
            // to build the chat intent.
            override fun onItemClick(view: View?, position: Int, dataBean: RoleListData) {
                currentDataBean = dataBean
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ALL_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "全部页",
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    "点击卡片主体-${dataBean.aiId}-${dataBean.aiName}",
                    "启动页",
                    ""
                )
                viewModel.contentAiAdClickStatAdd(dataBean.aiId.toString(), "featured")
                viewModel.contentAiAdUnlockDetailIsUnlocked(dataBean.aiId.toString())

            }

            // Opens the role's detail screen on its default tab, identified only by aiId.
            override fun goInfo(view: View?, position: Int, dataBean: RoleListData) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ALL_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "全部页",
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    "点击头像进入详情页-${dataBean.aiId}-${dataBean.aiName}",
                    "启动页",
                    ""
                )
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        RoleCenterActivity::class.java
                    ).putExtra("aiAdConfigId", dataBean.aiId.toString())
                )
            }

            override fun addHarem(view: View?, position: Int, dataBean: RoleListData) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ALL_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "全部页",
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    "点击加入后宫-${dataBean.aiId}-${dataBean.aiName}",
                    "启动页",
                    ""
                )
                // Set before the check request so that the check, expand and join observers all
                // index the tapped card. It is set even when the role is already in the harem.
                currentPosition = position
                if (!dataBean.inHarem) {
                    viewModel.haremCheckJoin(dataBean.aiId.toString())
                } else {
                    ToastUtil.showMessage("已在后宫中")
                }
            }

            // Opens the same detail screen as goInfo, but with the tab position extra set so it
            // starts on the friend tab.
            override fun friend(view: View?, position: Int, dataBean: RoleListData) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ALL_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "全部页",
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    BehaviorTrigger.AI_ALL_CARD_EVENT.desc,
                    "点击朋友圈-${dataBean.aiId}-${dataBean.aiName}",
                    "启动页",
                    ""
                )
                requireActivity().startActivity(
                    Intent(
                        requireActivity(),
                        RoleCenterActivity::class.java
                    ).putExtra("aiAdConfigId", dataBean.aiId.toString()).putExtra(
                        RoleCenterActivity.EXTRA_TAB_POSITION,
                        RoleCenterActivity.TAB_FRIEND
                    )
                )
            }

        })


        binding.refreshLayout.setOnRefreshListener {
            pageNo = 1
            viewModel.recommendAll(
                pageNo,
                pageSize,
                SpUtil.getInt(mContext, "GENDER", 0)
            )
            // The refresh indicator closes right after the request is sent, not when the data
            // arrives.
            binding.refreshLayout.finishRefresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            pageNo++
            viewModel.recommendAll(
                pageNo,
                pageSize,
                SpUtil.getInt(mContext, "GENDER", 0)
            )
            // As with refresh, load-more is marked finished immediately, before the next page is
            // received.
            binding.refreshLayout.finishLoadMore()
        }
    }

    /**
     * Reloads page 1 without touching the refresh layout's indicator. The observer's page-1 branch
     * then replaces the list and scrolls to the top.
     */
    fun refresh() {
        pageNo = 1
        viewModel.recommendAll(pageNo, pageSize, SpUtil.getInt(mContext, "GENDER", 0))
    }

    private fun showAddHaremDialog(aiId: String) {
        // A fresh group id is generated on each call. Only the VIP path sends it. In the dialog
        // path, lookAds and completeLookAds use the groupId passed in by the dialog instead,
        // because their parameter shadows this variable.
        val groupId = AdIdGenerator.generateIdForAdGroupId()
        if (App.isVIP()) {
            viewModel.haremJoin(aiId, groupId)
            return
        }
        val tipDialog =
            TipDialog2(mContext, "是否加入后宫", "完成观看任务，即可加入后宫")
        tipDialog.setTipListener(object : TipDialog2.TipListener {
            override fun close() {
                // Closing the dialog without finishing the task shows an interstitial.
                AdShowManager.showIntersAd(
                    requireActivity(),
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        true
                    ) {
                    },
                    App.isVIP()
                )
            }

            // Plays a reward ad for the harem-join trigger. The callback given to the delegate
            // calls lookAdsAdd on the same dialog instance, which feeds the result of the ad back
            // into the dialog.
            override fun lookAds(groupId: String) {
                AdShowManager.showRewardAd(
                    requireActivity(),
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_ALL_ADD_HAREM_UNLOCK.value,
                        adGroupId = groupId,
                        false,
                        0,
                        loadingDialog = (activity as BaseActivity<*, *>).loadingDialog,
                        {
                            tipDialog.lookAdsAdd()
                        }) {
                    },
                    false
                )
            }

            // The dialog calls this once the viewing task is done. It sends the join request with
            // the dialog's group id, and the result comes back to haremJoinResult.
            override fun completeLookAds(groupId: String) {
                viewModel.haremJoin(aiId, groupId)
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                // The non-null assertion throws if the dialog passes a null container.
                AdShowManager.showNativeAd(
                    requireActivity(),
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {
                    },
                    App.isVIP()
                )
            }
        })
        tipDialog.show()
    }

    private fun showAddPalaceDialog() {
        val groupId = AdIdGenerator.generateIdForAdGroupId()
        if (App.isVIP()) {
            viewModel.haremExpand(groupId)
            return
        }
        val configByCode = AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")
        // The number of ads comes from the "HAREM_EXPAND" unlock config. It falls back to 1 when
        // that config is missing, and the count is passed to the dialog as its fourth argument.
        val adCount = configByCode?.adCount ?: 1
        val tipDialog =
            TipDialog2(mContext, "是否增加宫殿", "完成视频任务，即可扩建宫殿", adCount)
        tipDialog.setTipListener(object : TipDialog2.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(
                    requireActivity(),
                    object : IntersAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        true
                    ) {
                    },
                    App.isVIP()
                )
            }

            override fun lookAds(groupId: String) {
                AdShowManager.showRewardAd(
                    requireActivity(),
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_ALL_ADD_PALACE_UNLOCK.value,
                        adGroupId = groupId,
                        false,
                        0,
                        loadingDialog = (activity as BaseActivity<*, *>).loadingDialog,
                        {
                            tipDialog.lookAdsAdd()
                        }) {
                    },
                    false
                )
            }

            // Sends the expand request. Its result reaches haremExpandResult, which then opens the
            // join dialog for the role at currentPosition.
            override fun completeLookAds(groupId: String) {
                viewModel.haremExpand(groupId)
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    requireActivity(),
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {
                    },
                    App.isVIP()
                )
            }

        })

        tipDialog.show()
    }

    private fun showUnlockDialog() {
        // VIP users unlock at once with an empty group id. Non-VIP users get a reward ad directly
        // here, with no confirmation dialog.
        if (App.isVIP()) {
            viewModel.contentAiAdUnlockDetailAdd(
                currentDataBean?.aiId.toString(),
                "unlock",
                "",
                "featured"
            )
            return
        }
        val groupId = AdIdGenerator.generateIdForAdGroupId()
        AdShowManager.showRewardAd(
            requireActivity(),
            object : RewardAdStateDelegate(
                adsViewModel,
                AdTrigger.AI_ALL_FIRST_UNLOCK.value,
                adGroupId = groupId,
                false,
                1,
                loadingDialog = (activity as BaseActivity<*, *>).loadingDialog,
                {
                    // Sends the unlock request with the same group id that was given to the ad
                    // delegate. A true result opens the chat through
                    // contentAiAdUnlockDetailAddResult.
                    viewModel.contentAiAdUnlockDetailAdd(
                        currentDataBean?.aiId.toString(),
                        "unlock",
                        groupId,
                        "featured"
                    )
                }) {
                override fun onAdClose(
                    adEcpmInfo: AdEcpmInfo?,
                    transId: String?
                ) {
                    // The superclass close handling runs first. isRewardArrived then decides
                    // whether the completion event or the failure event is logged for this unlock
                    // attempt.
                    super.onAdClose(adEcpmInfo, transId)
                    if (isRewardArrived()) {
                        viewModel.behaviorAdd(
                            BehaviorTrigger.AI_SELECT_ADS_DIALOG_COMPLETE.value,
                            "other",
                            "other",
                            "精选解锁弹窗",
                            "解锁视频完成",
                            "",
                            "",
                            "首页",
                            ""
                        )
                    } else {
                        viewModel.behaviorAdd(
                            BehaviorTrigger.AI_SELECT_ADS_DIALOG_FAIL.value,
                            "other",
                            "other",
                            "精选解锁弹窗",
                            "解锁失败",
                            "",
                            "",
                            "首页",
                            ""
                        )
                    }
                }
            },
            false
        )
    }
}
