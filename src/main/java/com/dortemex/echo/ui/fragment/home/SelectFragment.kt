/*
 * Shows a horizontal carousel of role cards loaded through HomeViewModel and opens a chat for the
 * card the user has chosen, after an unlock check. initData sets up the adapter, snap helper and
 * scroll listener, then requests the list. initObserver handles three results: the card list, the
 * unlock query, and the unlock-record add. recordsData is the shared current card; loading,
 * scrolling, arrow taps and center taps write it, and every button action reads its aiId. A locked
 * card for a non-VIP user triggers a reward ad, and a successful unlock record then opens the
 * chat.
 */
package com.dortemex.echo.ui.fragment.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.base.BaseFragment
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.user.RoleListData
import com.dortemex.echo.databinding.FragmentHomeSelectBinding
import com.dortemex.echo.ui.activity.MainActivity
import com.dortemex.echo.ui.activity.chat.GroupPhotoActivity
import com.dortemex.echo.ui.activity.chat.MainChatActivity
import com.dortemex.echo.ui.activity.role.RoleCenterActivity
import com.dortemex.echo.ui.adapter.home.HomeCardAdapter
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.home.HomeViewModel
import kotlin.math.abs

/**
 * initClick and the observers both use the lateinit cardAdapter, so they rely on initData having
 * created it before either runs.
 */
class SelectFragment : BaseFragment<FragmentHomeSelectBinding, HomeViewModel>() {
    private val TAG = "HomeFragment"

    private lateinit var cardAdapter: HomeCardAdapter
    private var snapHelper: LinearSnapHelper? = null

    private val pageNo: Int = 1
    private val pageSize: Int = 10
    /**
     * The card that actions apply to. It stays null until a non-empty list arrives, and string
     * templates then render its aiId as the text null.
     */
    private var recordsData: RoleListData? = null
    private var showFeedback: Int = 0

    /**
     * Uses the shared instance from App rather than a fragment-scoped one, and passes it into the
     * reward ad delegate.
     */
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeSelectBinding {
        return FragmentHomeSelectBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        // An empty list leaves the adapter contents and recordsData unchanged.
        viewModel.recommendFeaturedResult.observe(this) { it ->
            LogUtil.d(TAG, "recommendFeaturedResult: $it")
            if (it.isNotEmpty()) {
                // Defaults to the first item because the list is scrolled back to position 0 just
                // below.
                recordsData = it[0]
                cardAdapter.setData(it)
                cardAdapter.notifyDataSetChanged()

                binding.cardRecyclerView.scrollToPosition(0)
                // Posting defers the snap until after layout. If position 0 is still not attached,
                // snapToCenter returns without scrolling.
                binding.cardRecyclerView.post { snapToCenter(0) }
                viewModel.behaviorAdd(BehaviorTrigger.AI_HOME_EXPOSURE.value, "other", "other", "精选页", "首页图片曝光", "", "", "启动页", "")

            }
        }
        // If the card is not unlocked and the user is not VIP, a reward ad is shown. If it is
        // unlocked or the user is VIP, the chat opens directly.
        viewModel.aiAdUnlockDetailIsUnlockedResult.observe(this) {
            LogUtil.d(TAG, "aiAdUnlockDetailIsUnlockedResult: $it")
            if (!it && !App.isVIP()) {
                showUnlockDialog()
            } else {
                requireActivity().apply {
                    val intent = Intent(this, MainChatActivity::class.java)
                    intent.putExtra("aiAdConfigId", "${recordsData?.aiId}")
                    startActivity(intent)
                }
            }
        }
        // Only a true result opens the chat. A false result is logged and nothing else happens.
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            LogUtil.d(TAG, "contentAiAdUnlockDetailAddResult: $it")
            if (it) {
                viewModel.behaviorAdd(BehaviorTrigger.AI_SELECT_ADS_DIALOG_UNLOCK.value, "other", "other", "精选解锁弹窗", "解锁成功", "", "", "首页", "")
                requireActivity().apply {
                    val intent = Intent(this, MainChatActivity::class.java)
                    intent.putExtra("aiAdConfigId", "${recordsData?.aiId}")
                    startActivity(intent)
                }
            }
        }

    }

    override fun initData() {
        super.initData()
        cardAdapter = HomeCardAdapter(mContext)
        binding.cardRecyclerView.apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = cardAdapter
        }
        // The snap helper settles flings on a card, and the scroll listener below reads the result
        // once the carousel stops.
        snapHelper = LinearSnapHelper().apply {
            attachToRecyclerView(binding.cardRecyclerView)
        }
        binding.cardRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reads only at IDLE, so recordsData reflects the card where scrolling ended
                // rather than cards passed mid-scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val centerPosition = findCenterCardPosition()
                    // findCenterCardPosition returns -1 when no children are attached, and this
                    // bounds check skips that case.
                    if (centerPosition >= 0 && centerPosition < cardAdapter.itemCount) {
                        recordsData = cardAdapter.getItem(centerPosition)
                    }
                }
            }
        })
        // Gender comes from preferences, with 0 when nothing is stored. The same request is
        // repeated by refresh.
        viewModel.recommendFeatured(gender = SpUtil.getInt(mContext, "GENDER", 0))
        viewModel.behaviorAdd(BehaviorTrigger.AI_SELECT_SHOW.value, "other", "userInto", "精选页", "精选页展示", "", "", "启动页", "")
    }

    override fun initClick() {
        super.initClick()
        // Records the click and a click stat, then asks whether the current card is unlocked. The
        // answer arrives in the aiAdUnlockDetailIsUnlockedResult observer, which decides between
        // the ad and the chat.
        binding.button.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_HOME_BUTTON_CLICK.value,
                "other",
                "userClick",
                "精选页",
                "开启互动按钮点击",
                "",
                "${recordsData?.aiId}-${recordsData?.aiName}",
                "启动页",
                "",
            )
            viewModel.contentAiAdClickStatAdd(
                aiAdConfigId = "${recordsData?.aiId}",
                position = "featured"
            )
            viewModel.contentAiAdUnlockDetailIsUnlocked(aiAdConfigId = "${recordsData?.aiId}")
        }
        cardAdapter.setOnItemClickListener(object : HomeCardAdapter.OnCardItemClickListener {
            override fun onCardClick(position: Int, data: RoleListData) {
                // 点击中心卡片则选中，否则将其滚动到中心
                if (isCenterCard(position)) {
                    // Tapping the center card only updates recordsData and logs it. Opening the
                    // chat still requires the button.
                    onCardClicked(data)
                } else {
                    snapToCenter(position)
                }
            }

            override fun onAlbumClick(position: Int, data: RoleListData) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "精选页",
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    "点击私密相册-${data.aiId}-${data.aiName}",
                    "启动页",
                    ""
                )
                requireActivity().apply {
                    val intent = Intent(this, RoleCenterActivity::class.java)
                    intent.putExtra("aiAdConfigId", "${data.aiId}")
                    intent.putExtra(RoleCenterActivity.EXTRA_TAB_POSITION, RoleCenterActivity.TAB_ALBUM)
                    startActivity(intent)
                }
            }

            // The safe cast means nothing happens if the host activity is not a MainActivity.
            override fun onHaremClick(position: Int, data: RoleListData) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "精选页",
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    "点击加入后宫-${data.aiId}-${data.aiName}",
                    "启动页",
                    ""
                )
                (requireActivity() as? MainActivity)?.switchToHaremFragment()
            }

            override fun onFriendClick(position: Int, data: RoleListData) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "精选页",
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    "点击朋友圈-${data.aiId}-${data.aiName}",
                    "启动页",
                    ""
                )
                requireActivity().apply {
                    val intent = Intent(this, RoleCenterActivity::class.java)
                    intent.putExtra("aiAdConfigId", "${data.aiId}")
                    intent.putExtra(RoleCenterActivity.EXTRA_TAB_POSITION, RoleCenterActivity.TAB_FRIEND)
                    startActivity(intent)
                }
            }

            override fun onCameraClick(position: Int, data: RoleListData) {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.value,
                    "other",
                    "userClick",
                    "精选页",
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    BehaviorTrigger.AI_SELECT_CARD_EVENT.desc,
                    "点击合照-${data.aiId}-${data.aiName}",
                    "启动页",
                    ""
                )
                // Unlike the album and friend actions, no card id is passed to this activity.
                requireActivity().apply {
                    val intent = Intent(this, GroupPhotoActivity::class.java)
                    startActivity(intent)
                }
            }

            override fun onLeftArrowClick() {
                scrollToAdjacentCard(-1)  // 向左滑动一张
            }

            override fun onRightArrowClick() {
                scrollToAdjacentCard(1)   // 向右滑动一张
            }

        })
    }

    /**
     * The result flows into the same observer, so a refresh also resets the carousel to position 0
     * and sets recordsData to the first card.
     */
    fun refresh() {
        viewModel.recommendFeatured(gender = SpUtil.getInt(mContext, "GENDER", 0))
    }


    /**
     * Video playback in the cards follows fragment visibility.
     */
    override fun onFragmentVisibilityChanged(isVisible: Boolean) {
        super.onFragmentVisibilityChanged(isVisible)
        if (isVisible) {
            cardAdapter.resumeAllVideos()
        } else {
            cardAdapter.pauseAllVideos()

        }
    }

    private fun onCardClicked(item: RoleListData?) {
        recordsData = item
        LogUtil.d(TAG, "onCardClicked: ${item?.aiName}")
    }

    /**
     * Scans only the currently attached children and picks the one whose midpoint is closest to
     * the list's midpoint. For example, with width 1080 the center is 540, and a child spanning
     * 100 to 700 has midpoint 400, giving distance 140. The strict comparison keeps the first
     * child on ties. The result is -1 when nothing is attached.
     */
    private fun findCenterCardPosition(): Int {
        val layoutManager = binding.cardRecyclerView.layoutManager as LinearLayoutManager
        val centerX = binding.cardRecyclerView.width / 2

        var minDistance = Int.MAX_VALUE
        var centerPosition = -1

        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val position = layoutManager.getPosition(child)
            val childCenterX = (child.left + child.right) / 2
            val distance = abs(childCenterX - centerX)

            if (distance < minDistance) {
                minDistance = distance
                centerPosition = position
            }
        }

        return centerPosition
    }

    /**
     * A card counts as centered when its midpoint is within a quarter of its own width from the
     * list center. For example, a 600-wide card allows 150, so a distance of 140 passes.
     * Unattached positions return false, and the tap then falls through to snapToCenter.
     */
    private fun isCenterCard(position: Int): Boolean {
        val layoutManager = binding.cardRecyclerView.layoutManager as LinearLayoutManager
        val child = layoutManager.findViewByPosition(position) ?: return false
        val centerX = binding.cardRecyclerView.width / 2
        val childCenterX = (child.left + child.right) / 2
        return abs(childCenterX - centerX) <= child.width / 4
    }

    /**
     * A positive dx means the card sits right of center, and scrolling by it moves the card left
     * into the middle. For example, a midpoint of 700 with a center of 540 gives dx 160.
     * Unattached positions are ignored.
     */
    private fun snapToCenter(position: Int) {
        val layoutManager = binding.cardRecyclerView.layoutManager as LinearLayoutManager
        val child = layoutManager.findViewByPosition(position) ?: return

        val centerX = binding.cardRecyclerView.width / 2
        val childCenterX = (child.left + child.right) / 2
        val dx = childCenterX - centerX

        binding.cardRecyclerView.smoothScrollBy(dx, 0)
    }

    /**
     * The direction is -1 for the left arrow and 1 for the right arrow. The move is measured from
     * whichever card is currently nearest the center.
     */
    private fun scrollToAdjacentCard(direction: Int) {
        val recyclerView = binding.cardRecyclerView
        val currentPosition = findCenterCardPosition()

        if (currentPosition < 0) return

        val newPosition = currentPosition + direction
        // At either end of the list the arrow does nothing.
        if (newPosition < 0 || newPosition >= cardAdapter.itemCount) return

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val child = layoutManager.findViewByPosition(newPosition)

        // An attached target is centered exactly. Otherwise the code estimates one full list width
        // per step in the given direction.
        val dx = if (child != null) {
            val centerX = recyclerView.width / 2
            val childCenterX = (child.left + child.right) / 2
            childCenterX - centerX
        } else {
            direction * recyclerView.width
        }

        recyclerView.smoothScrollBy(dx, 0)
        // Set immediately, without waiting for the scroll to finish. The idle listener later
        // overwrites it with whichever card actually ends up centered.
        recordsData = cardAdapter.getItem(newPosition)
    }

    private fun showUnlockDialog() {
        // The same generated id goes to the ad delegate and to the unlock record, linking the two.
        val adGroupId = AdIdGenerator.generateIdForAdGroupId()
        AdShowManager.showRewardAd(
            requireActivity(), delegate = object : RewardAdStateDelegate(
                adsViewModel,
                AdTrigger.AI_SELECT_FIRST_UNLOCK.value,
                adGroupId,
                false,
                1,
                (activity as BaseActivity<*, *>).loadingDialog, {
                    // This lambda, handed to the delegate, adds the unlock record for the current
                    // card. Its outcome arrives in contentAiAdUnlockDetailAddResult, which opens
                    // the chat on success.
                    viewModel.contentAiAdUnlockDetailAdd(
                        "${recordsData?.aiId}",
                        "unlock",
                        adGroupId,
                        "featured"
                    )
                }) {
                override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                    super.onAdClose(adEcpmInfo, transId)
                    // On close, the code branches on whether the reward arrived, but only to log
                    // completion or failure. The unlock itself is handled by the lambda above.
                    if (this.isRewardArrived()) {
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
            false,
        )
    }


}
