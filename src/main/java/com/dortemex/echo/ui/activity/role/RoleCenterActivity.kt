/*
 * Renders a character's detail screen and gates its paid actions behind reward ads. initData reads
 * the character id from the intent, requests the moments-unlock state and the character details,
 * and picks the first tab. The observers in initObserver apply each result: they fill the header,
 * the intimacy bar and the eight-stage ladder, and they finish any tab switch that was waiting.
 * Joining the harem, expanding the palace, unlocking moments and starting a chat each work the
 * same way. A check request comes first. When App.isVIP() is true the final request is sent at
 * once; otherwise a dialog plays reward ads and the final request carries the ad group id. The
 * four tab fragments are created lazily, cached, and shown or hidden inside one frame.
 */
package com.dortemex.echo.ui.activity.role

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.CustomerUtils
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.IntimacyConfigUtil
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.databinding.ActivityRoleCenterBinding
import com.dortemex.echo.ui.activity.chat.MainChatActivity
import com.dortemex.echo.ui.dialog.FeedbackDialog
import com.dortemex.echo.ui.dialog.RoleMoreDialog
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.chat.IntimacyExplanationDialog
import com.dortemex.echo.ui.fragment.role.AlbumFragment
import com.dortemex.echo.ui.fragment.role.FriendFragment
import com.dortemex.echo.ui.fragment.role.InfoFragment
import com.dortemex.echo.ui.fragment.role.IntimacyFragment
import com.dortemex.echo.viewmodel.role.RoleCenterViewModel

class RoleCenterActivity : BaseActivity<ActivityRoleCenterBinding, RoleCenterViewModel>() {

    private val TAG = "RoleCenterActivity"

    companion object {
        /**
         * Intent extra holding one of the TAB_* values, read once in initData with TAB_INFO as the
         * default. The TAB_* values are also the keys of the fragments cache, and as strings they
         * are the fragment tags.
         */
        const val EXTRA_TAB_POSITION = "extra_tab_position"
        const val TAB_INFO = 0
        const val TAB_INTIMACY = 1
        const val TAB_ALBUM = 2
        const val TAB_FRIEND = 3
    }

    /**
     * Null until the first getAiAdConfigResult emission, then replaced on every refresh. Click
     * handlers read aiName from it for event labels, and addHarem reads joinedHarem from it.
     */
    var aIDetailsData:AIDetailsData? = null
    /**
     * Set in initData before any request or fragment is made. It is the key of every viewModel
     * call and the argument of every fragment factory, so it must be set before the first
     * selectTab.
     */
    var aiAdConfigId = ""

    /**
     * -1 means no tab has been shown yet. selectTab returns early when asked for this value again,
     * and the locked branch of momentsGetResult only falls back to the info tab while it is still
     * negative.
     */
    private var currentTab = -1

    /**
     * A tab whose selection waits for the moments-unlock state. Only initData sets it, and only
     * for TAB_FRIEND. momentsGetResult reads it once and resets it to -1.
     */
    private var pendingTabPosition = -1


    /**
     * Outside callback for tab changes. Clicks on the info, intimacy, album and moments tabs fire
     * it, and so does the deferred moments selection. The first selectTab in initData does not.
     */
    private var onTabSelectedListener: ((Int) -> Unit)? = null

    fun setOnTabSelectedListener(listener: (Int) -> Unit) {
        onTabSelectedListener = listener
    }

    /**
     * Shared ads view model taken from App on first use; every ad delegate built in this class
     * receives it.
     */
    val adsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding() = ActivityRoleCenterBinding.inflate(layoutInflater)
    override fun getViewModelClass() = RoleCenterViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        // Runs on each details emission. That includes the refetches after intimacyBoostByAdResult
        // and after the intimacy fragment's boost callback, so the display event at the end is
        // recorded on every refresh, not only on first load.
        viewModel.getAiAdConfigResult.observe(this)
        {
            Log.d(TAG, "getAiAdConfigResult: " + it + "-----" + AppDataManager.getIntimacyConfigData())


            this.aIDetailsData = it

            IntimacyConfigUtil.getCurrentStageLevel(
                it.intimacyValue
            )

                // The current stage name comes from the raw value. The next label falls back to
                // the current stage when getNextStage returns null, so at the top stage both
                // labels show the same name.
                binding.currentIntimacy.text =
                "LV." + IntimacyConfigUtil.getIntimacyConfig(it.intimacyValue)?.name
            binding.nextIntimacy.text =
                "LV." + (IntimacyConfigUtil.getNextStage(it.intimacyValue) ?: IntimacyConfigUtil.getIntimacyConfig(it.intimacyValue))?.name
            // The bar runs from 0 to the next stage's threshold and is fed the raw intimacy value.
            // For example, 150 against a threshold of 300 fills it halfway; at the top stage it is full.
            binding.intimacyProgressBar.setMax(IntimacyConfigUtil.getNextStage(it.intimacyValue)?.threshold ?: it.intimacyValue)

            // The boolean argument animates the bar from its old position to the new value.
            binding.intimacyProgressBar.setProgress(it.intimacyValue, true)

            // setData reads aIDetailsData, so it has to run after the assignment above.
            setData()
            // The stage level is an index into the ladder. For example, level 2 turns labels 0 to
            // 2 white and colours segments 0 and 1 as active.
            setIntimacyData(
                IntimacyConfigUtil.getCurrentStageLevel(
                    it.intimacyValue
                )
            )

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                "other",
                "other",
                "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "人物详情页面展示-${aiAdConfigId}-${aIDetailsData?.aiName}",
                "启动页",
                ""
            )

        }


        // Runs after the initial momentsGet and again after each unlock, because
        // momentsUnlockResult fetches the state again. The lock icon and friendMomentsUnlocked are
        // refreshed every time.
        viewModel.momentsGetResult.observe(this) { data ->
            Log.d(TAG, "momentsGetResult: $data")
            friendMomentsUnlocked = data.unlocked
            binding.ivTabFriendLock.visibility = if (data.unlocked) View.GONE else View.VISIBLE

            // The pending tab is copied and cleared before branching. A later emission, such as
            // the refetch after an unlock, then only updates the lock state and does not switch
            // tabs by itself.
            val pending = pendingTabPosition
            pendingTabPosition = -1
            if (pending >= 0) {
                if (data.unlocked) {
                    selectTab(pending)
                    // The listener fires only for the moments tab. A pending value can only be
                    // TAB_FRIEND, because initData sets it for nothing else.
                    if (pending == TAB_FRIEND) {
                        onTabSelectedListener?.invoke(TAB_FRIEND)
                    }
                } else {
                    // Locked and a moments tab was requested: the unlock flow starts, and the info
                    // tab is shown so the frame is not left empty on a first launch.
                    showUnlockFriendDialog()
                    // 才以信息页作为默认
                    if (currentTab < 0) {
                        selectTab(TAB_INFO)
                    }
                }
            }
        }

        // The unlock response is not applied directly. Fetching the state again routes the new
        // unlocked flag through momentsGetResult, which hides the lock icon.
        viewModel.momentsUnlockResult.observe(this) {
            Log.d(TAG, "momentsUnlockResult: $it")
            // 重新拉取 momentsGet
            viewModel.momentsGet(aiAdConfigId)
        }

        viewModel.haremJoinResult.observe(this) {
            // 加入成功
            ToastUtil.showMessage("加入后宫成功")
            // The local copy is updated so the next addHarem tap takes the already-joined branch
            // without sending another check.
            aIDetailsData?.joinedHarem = true
        }

        // The details are fetched again so the progress bar and ladder show the boosted value.
        viewModel.intimacyBoostByAdResult.observe(this) {
            Log.d(TAG, "intimacyBoostByAdResult: $it")
            viewModel.getAiAdConfig(aiAdConfigId)
        }

        // When expansion is needed, the palace dialog comes first; haremExpandResult then opens
        // the join dialog. The full path is check, then expand, then join.
        viewModel.haremCheckJoinResult.observe(this) {
            if (it.needExpand) {
                showAddPalaceDialog()
            } else {
                showAddHaremDialog()
            }
        }

        viewModel.haremExpandResult.observe(this) {
            ToastUtil.showMessage("宫殿增加成功")
            showAddHaremDialog()
        }

        viewModel.submitUserFeedbackResult.observe(this) {
            ToastUtil.showMessage("反馈成功")
        }

        // The chat opens when the detail is already unlocked or when App.isVIP() is true. Only a
        // locked detail for a user who is not VIP goes through showUnlockDialog.
        viewModel.aiAdUnlockDetailIsUnlockedResult.observe(this) {
            LogUtil.d(TAG, "aiAdUnlockDetailIsUnlockedResult: $it")
            if (!it && !App.isVIP()) {
                showUnlockDialog()
            } else {
                val chatIntent = Intent(this, MainChatActivity::class.java)
                chatIntent.putExtra("aiAdConfigId", aiAdConfigId)
                startActivity(chatIntent)
            }
        }

        // A false result does nothing. A true result opens the chat with the same extra as the
        // direct path above.
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            LogUtil.d(TAG, "contentAiAdUnlockDetailAddResult: $it")
            if (it) {
                val chatIntent = Intent(this, MainChatActivity::class.java)
                chatIntent.putExtra("aiAdConfigId", aiAdConfigId)
                startActivity(chatIntent)
            }
        }
    }

    /** 是否已解锁朋友圈（来自 momentsGet）*/
    private var friendMomentsUnlocked = false

    /**
     * Order matters here. The id is read first because every request and fragment factory uses it.
     * An extra of TAB_FRIEND creates no fragment yet and waits for momentsGetResult. Any other
     * value, for example TAB_ALBUM, shows its fragment at once.
     */
    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        aiAdConfigId = "${intent.getStringExtra("aiAdConfigId")}"

        viewModel.momentsGet(aiAdConfigId)

        val target = intent.getIntExtra(EXTRA_TAB_POSITION, TAB_INFO)
        if (target == TAB_FRIEND) {
            pendingTabPosition = TAB_FRIEND
        } else {
            selectTab(target)
        }

        viewModel.getAiAdConfig(aiAdConfigId)

    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }

        binding.more.setOnClickListener {
            showMoreDialog()
        }

        // Records the click and a click statistic, then asks whether this detail is unlocked. The
        // answer is handled by the aiAdUnlockDetailIsUnlockedResult observer.
        binding.startChat.setOnClickListener {

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                "other",
                "userClick",
                "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "点击开始聊天-${aiAdConfigId}-${aIDetailsData?.aiName}",
                "启动页",
                ""
            )

            viewModel.contentAiAdClickStatAdd(
                aiAdConfigId, "featured"
            )
                viewModel.contentAiAdUnlockDetailIsUnlocked(aiAdConfigId)
        }
        binding.changeName.setOnClickListener {
            LogUtil.d(TAG, "aiAdConfigId: ${aiAdConfigId}")

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                "other",
                "userClick",
                "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "点击专属身份-${aiAdConfigId}-${aIDetailsData?.aiName}",
                "启动页",
                ""
            )

            // Passes the id, plus the name and avatar when the details have loaded.
            val changeNameIntent = Intent(this, ChangeNameActivity::class.java)
            changeNameIntent.putExtra("aiAdConfigId", aiAdConfigId)
            // 值为空时不放入 extra
            aIDetailsData?.aiName?.let { changeNameIntent.putExtra("aiAdConfigName", it) }
            aIDetailsData?.avatar?.let { changeNameIntent.putExtra("aiAdConfigImg", it) }
            startActivity(changeNameIntent)
        }
        binding.addHarem.setOnClickListener {

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                "other",
                "userClick",
                "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "点击加入后宫-${aiAdConfigId}-${aIDetailsData?.aiName}",
                "启动页",
                ""
            )

            // Only an explicit false sends the join check. A null details object or a null flag
            // falls through to the else branch.
            if (aIDetailsData?.joinedHarem == false) {
                viewModel.haremCheckJoin(aiAdConfigId)
            } else {
                ToastUtil.showMessage("已在后宫中")
            }
        }
        // The info tab records no event, unlike the other three tabs.
        binding.tabInfo.setOnClickListener {
            selectTab(TAB_INFO)
            onTabSelectedListener?.invoke(TAB_INFO)
        }
        binding.tabIntimacy.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                "other",
                "userClick",
                "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "切换至亲密度-${aiAdConfigId}-${aIDetailsData?.aiName}",
                "启动页",
                ""
            )
            selectTab(TAB_INTIMACY)
            onTabSelectedListener?.invoke(TAB_INTIMACY)
        }
        binding.tabAlbum.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
                "other",
                "userClick",
                "人物详情页",
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
                "切换至私密相册-${aiAdConfigId}-${aIDetailsData?.aiName}",
                "启动页",
                ""
            )
            selectTab(TAB_ALBUM)
            onTabSelectedListener?.invoke(TAB_ALBUM)
        }
        // The lock-click event is recorded on every tap, whether moments are locked or not and
        // whether the tab is already current.
        binding.tabFriend.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_FRIEND_EVENT.value,
                "other",
                "userClick",
                "人物详情页",
                BehaviorTrigger.AI_FRIEND_EVENT.desc,
                BehaviorTrigger.AI_FRIEND_EVENT.desc,
                "朋友圈带锁点击${aiAdConfigId}-${aIDetailsData?.aiName}",
                "启动页",
                ""
            )
            checkFriendUnlockAndSelect()
        }

        binding.intimacyExplanation.setOnClickListener {
            // A new flag is generated on every tap and tied to the reward ad shown from this
            // dialog; a rewarded ad boosts the intimacy.
            val flag = AdIdGenerator.generateIdForAdGroupId()
            // Inside run, this is the dialog, so the listener gets the activity through
            // this@RoleCenterActivity.
            IntimacyExplanationDialog(this).run {
                setTipListener(IntimacyTipListener(this@RoleCenterActivity, flag))
                show()
            }
        }


        // 为名称与各 tab 标题应用字体
        FontManager.applyFont(binding.name, FontManager.BOLD)
        FontManager.applyFont(binding.tvTabInfo, FontManager.BOLD)
        FontManager.applyFont(binding.tvTabIntimacy, FontManager.BOLD)
        FontManager.applyFont(binding.tvTabAlbum, FontManager.BOLD)
        FontManager.applyFont(binding.tvTabFriend, FontManager.BOLD)
    }

    /**
     * One fragment per tab position, created on first selection and kept for the activity's
     * lifetime. selectTab walks it to hide every added fragment.
     */
    private val fragments = mutableMapOf<Int, Fragment>()

    /** 按需创建/获取 Fragment，传入 aiAdConfigId */
    private fun getOrCreateFragment(position: Int): Fragment {
        // getOrPut runs the factory only when the position has no cached instance, so each tab is
        // built at most once.
        return fragments.getOrPut(position) {
            when (position) {
                TAB_INFO     -> InfoFragment.newInstance(aiAdConfigId)
                TAB_INTIMACY -> IntimacyFragment.newInstance(aiAdConfigId)
                    .apply {
                        // The callback fetches the details again, so the header bar and ladder
                        // follow a boost made inside the fragment.
                        setOnIntimacyBoostSuccess {
                            // 重新拉取详情刷新亲密度进度条
                            viewModel.getAiAdConfig(aiAdConfigId)
                        }
                    }
                TAB_ALBUM    -> AlbumFragment.newInstance(aiAdConfigId)
                TAB_FRIEND   -> FriendFragment.newInstance(aiAdConfigId)
                else         -> InfoFragment.newInstance(aiAdConfigId)
            }
        }
    }

    /**
     * Shows one tab and updates the tab styles. The moments event is recorded before the early
     * return, so it is logged even when TAB_FRIEND is already current.
     */
    fun selectTab(position: Int) {
        // Only the switch to the moments tab is recorded here; the intimacy and album clicks
        // record their own.
        if (position == TAB_FRIEND) viewModel.behaviorAdd(
            BehaviorTrigger.AI_ROLE_DETAILS_EVENT.value,
            "other",
            "userClick",
            "人物详情页",
            BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
            BehaviorTrigger.AI_ROLE_DETAILS_EVENT.desc,
            "切换至朋友圈-${aiAdConfigId}-${aIDetailsData?.aiName}",
            "启动页",
            ""
        )
        // Selecting the current tab again makes no transaction and changes no style.
        if (currentTab == position) return
        currentTab = position
        updateTabStyle(position)

        val transaction = supportFragmentManager.beginTransaction()

        // Every added fragment is hidden, the target included. The show call below in the same
        // transaction leaves only the target visible.
        fragments.forEach { (_, fragment) ->
            if (fragment.isAdded) transaction.hide(fragment)
        }

        val targetFragment = getOrCreateFragment(position)
        if (targetFragment.isAdded) {
            transaction.show(targetFragment)
        } else {
            // The first showing adds the fragment to the frame with its position as the tag. Later
            // showings only unhide it.
            transaction.add(R.id.frame, targetFragment, position.toString())
        }
        // Allows the commit even after the activity state is saved, as can happen when an observer
        // fires late. The change may then be missing after a restore.
        transaction.commitAllowingStateLoss()
    }


    /**
     * Every tab is reset to grey with its indicator hidden, then one tab is highlighted; a
     * position outside the four constants leaves all of them grey.
     */
    private fun updateTabStyle(position: Int) {
        binding.tvTabInfo.setTextColor(ContextCompat.getColor(this, R.color.color_b2))
        binding.indicatorTabInfo.visibility = View.INVISIBLE

        binding.tvTabIntimacy.setTextColor(ContextCompat.getColor(this, R.color.color_b2))
        binding.indicatorTabIntimacy.visibility = View.INVISIBLE

        binding.tvTabAlbum.setTextColor(ContextCompat.getColor(this, R.color.color_b2))
        binding.indicatorTabAlbum.visibility = View.INVISIBLE

        binding.tvTabFriend.setTextColor(ContextCompat.getColor(this, R.color.color_b2))
        binding.indicatorTabFriend.visibility = View.INVISIBLE

        when (position) {
            TAB_INFO     -> {
                binding.tvTabInfo.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.indicatorTabInfo.visibility = View.VISIBLE
            }

            TAB_INTIMACY -> {
                binding.tvTabIntimacy.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.indicatorTabIntimacy.visibility = View.VISIBLE
            }

            TAB_ALBUM    -> {
                binding.tvTabAlbum.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.indicatorTabAlbum.visibility = View.VISIBLE
            }

            TAB_FRIEND   -> {
                binding.tvTabFriend.setTextColor(ContextCompat.getColor(this, R.color.white))
                binding.indicatorTabFriend.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The background is only loaded for a non-empty URL, so an empty value keeps whatever image is
     * already shown. Gender 0 picks the boy icon; any other value, null included, picks the girl
     * icon.
     */
    private fun setData() {
        binding.name.text = aIDetailsData?.aiName
        if (!TextUtils.isEmpty(aIDetailsData?.bgImg)) {
            GlideUtil.loadImage(this, aIDetailsData?.bgImg, binding.bgImg)
        }

        when (aIDetailsData?.gender) {
            0 -> binding.gender.setImageResource(R.drawable.ic_gender_boy)
            else -> binding.gender.setImageResource(R.drawable.ic_gender_girl)
        }
    }

    /**
     * The value is a stage index, not raw intimacy. Eight labels are separated by seven segments.
     * A label is lit when i <= value and a segment is active when i < value, so value 3 lights
     * labels 0 to 3 and segments 0 to 2.
     */
    private fun setIntimacyData(value: Int) {
        LogUtil.d(TAG, "setIntimacyData: $value")
        val configData = AppDataManager.getIntimacyConfigData()
        val stages = configData?.stages
        // Returns without changes when the config is missing or has fewer than eight stages. Only
        // the first eight stages are ever shown.
        if (stages.isNullOrEmpty() || stages.size < 8) return
        LogUtil.d(TAG, "setIntimacyData111: $value")
        val intimacyTypes = listOf(
            binding.intimacyType1, binding.intimacyType2, binding.intimacyType3,
            binding.intimacyType4, binding.intimacyType5, binding.intimacyType6,
            binding.intimacyType7, binding.intimacyType8
        )
        val progressViews = listOf(
            binding.progress1, binding.progress2, binding.progress3,
            binding.progress4, binding.progress5, binding.progress6,
            binding.progress7
        )
        LogUtil.d(TAG, "setIntimacyData222: $value")
        // Both lists are indexed by position, so stage i names label i.
        for (i in 0 until 8) {
            intimacyTypes[i].text = stages[i]?.name
        }
        val colorWhite = ContextCompat.getColor(this, R.color.white)
        val colorGrey = ContextCompat.getColor(this, R.color.color_84)
        LogUtil.d(TAG, "setIntimacyData333: $value")
        for (i in 0 until 8) {
            intimacyTypes[i].setTextColor(if (i <= value) colorWhite else colorGrey)
        }
        LogUtil.d(TAG, "setIntimacyData444: $value")
        val colorActive = Color.parseColor("#9FAAD5")
        val colorInactive = ContextCompat.getColor(this, R.color.color_5)
        LogUtil.d(TAG, "setIntimacyData555: $value")
        for (i in 0 until 7) {
            progressViews[i].setBackgroundColor(if (i < value) colorActive else colorInactive)
        }
        LogUtil.d(TAG, "setIntimacyData666: $value")
    }

    /**
     * Tapping the current moments tab does nothing. friendMomentsUnlocked stays false until the
     * first momentsGetResult, so an early tap opens the unlock flow.
     */
    private fun checkFriendUnlockAndSelect() {
        if (currentTab == TAB_FRIEND) return
        if (!friendMomentsUnlocked) {
            showUnlockFriendDialog()
            return
        }
        selectTab(TAB_FRIEND)
        onTabSelectedListener?.invoke(TAB_FRIEND)
    }

    /**
     * A fresh ad group id is generated. When App.isVIP() is true it is sent straight to haremJoin.
     * Otherwise the tip dialog's callbacks do the work: lookAds plays a reward ad whose callback
     * runs tipDialog.lookAdsAdd(), completeLookAds sends the join with the dialog's group id,
     * close may show an interstitial, and showNativeAdView fills the dialog's native slot.
     */
    private fun showAddHaremDialog() {
        val flag = AdIdGenerator.generateIdForAdGroupId()
        if (App.isVIP()) {
            viewModel.haremJoin(
                aiAdConfigId,
                flag
            )
            return
        }
        // No ad count is passed here, unlike the moments and palace dialogs, which read theirs
        // from the unlock config.
        val tipDialog = TipDialog2(this, "是否加入后宫", "完成观看任务，即可加入后宫")
        tipDialog.setTipListener(object : TipDialog2.TipListener {
            override fun lookAds(groupId: String) {
                AdShowManager.showRewardAd(
                    this@RoleCenterActivity,
                    AddHaremLookAdsDelegate(
                        groupId,
                        adsViewModel,
                        AdTrigger.AI_ROLE_CENTER_ADD_HAREM_UNLOCK.value,
                        loadingDialog,
                        { tipDialog.lookAdsAdd() }
                    ),
                    false
                )
            }

            override fun completeLookAds(groupId: String) {
                viewModel.haremJoin(
                    aiAdConfigId,
                    groupId
                )
            }

            override fun close() {
                AdShowManager.showIntersAd(
                    this@RoleCenterActivity,
                    AddHaremCloseAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVIP()
                )
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@RoleCenterActivity,
                    nativeAdView!!,
                    AddHaremNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVIP()
                )
            }
        })
        tipDialog.show()
    }


    /**
     * Same flow as the harem dialog, but the final call is momentsUnlock. Its result triggers a
     * refetch of the moments state.
     */
    private fun showUnlockFriendDialog() {
        val flag = AdIdGenerator.generateIdForAdGroupId()
        if (App.isVIP()) {
            viewModel.momentsUnlock(
                aiAdConfigId,
                flag
            )
            return
        }
        // Ad count comes from the MOMENTS unlock config and defaults to 1 when that config is
        // absent.
        val adCount =
            AppDataManager.getUnlockConfigByCode("MOMENTS")?.adCount ?: 1
        val tipDialog =
            TipDialog2(this, "是否解锁朋友圈", "完成观看任务，即可解锁朋友圈", adCount)
        tipDialog.setTipListener(object : TipDialog2.TipListener {
            override fun lookAds(groupId: String) {
                AdShowManager.showRewardAd(
                    this@RoleCenterActivity,
                    UnlockFriendRewardAdDelegate(
                        groupId,
                        this@RoleCenterActivity,
                        adsViewModel,
                        AdTrigger.AI_ROLE_CENTER_FRIEND_UNLOCK.value,
                        loadingDialog,
                        {
                            // Recorded each time the reward ad's callback fires, before the
                            // dialog's ad counter is advanced.
                            viewModel.behaviorAdd(
                                BehaviorTrigger.AI_FRIEND_EVENT.value,
                                "other",
                                "userClick",
                                "精选页",
                                BehaviorTrigger.AI_FRIEND_EVENT.desc,
                                BehaviorTrigger.AI_FRIEND_EVENT.desc,
                                "朋友圈解锁成功${aiAdConfigId}-${aIDetailsData?.aiName}",
                                "启动页",
                                ""
                            )
                            tipDialog.lookAdsAdd()
                        }
                    ),
                    false
                )
            }

            override fun completeLookAds(groupId: String) {
                viewModel.momentsUnlock(
                    aiAdConfigId,
                    groupId
                )
            }

            override fun close() {
                AdShowManager.showIntersAd(
                    this@RoleCenterActivity,
                    UnlockFriendCloseAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVIP()
                )
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@RoleCenterActivity,
                    nativeAdView!!,
                    UnlockFriendNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVIP()
                )
            }
        })
        tipDialog.show()
    }

    /**
     * Expands the palace either directly or after the ads are watched. Success shows a toast and
     * then opens the join dialog, so the user can finish joining.
     */
    private fun showAddPalaceDialog() {
        val flag = AdIdGenerator.generateIdForAdGroupId()
        if (App.isVIP()) {
            viewModel.haremExpand(
                flag
            )
            return
        }
        // Ad count comes from the HAREM_EXPAND unlock config and defaults to 1.
        val adCount =
            AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")?.adCount ?: 1
        val tipDialog =
            TipDialog2(this, "是否增加宫殿", "完成视频任务，即可扩建宫殿", adCount)
        tipDialog.setTipListener(object : TipDialog2.TipListener {
            override fun lookAds(groupId: String) {
                AdShowManager.showRewardAd(
                    this@RoleCenterActivity,
                    AddPalaceLookAdsDelegate(
                        groupId,
                        adsViewModel,
                        AdTrigger.AI_ROLE_CENTER_ADD_PALACE_UNLOCK.value,
                        loadingDialog,
                        { tipDialog.lookAdsAdd() }
                    ),
                    false
                )
            }

            override fun completeLookAds(groupId: String) {
                viewModel.haremExpand(
                    groupId
                )
            }

            override fun close() {
                AdShowManager.showIntersAd(
                    this@RoleCenterActivity,
                    AddPalaceCloseAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVIP()
                )
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                AdShowManager.showNativeAd(
                    this@RoleCenterActivity,
                    nativeAdView!!,
                    AddPalaceNativeAdDelegate(adsViewModel, AdTrigger.AI_TIP_DIALOG_BOTTOM.value),
                    App.isVIP()
                )
            }
        })
        tipDialog.show()
    }

    /**
     * The more-menu routes to four actions: an interstitial on close, a feedback dialog, the
     * online customer service page, and a system share chooser.
     */
    private fun showMoreDialog() {
        val moreDialog = RoleMoreDialog(this)
        moreDialog.setTipListener(object : RoleMoreDialog.TipListener {

            override fun close() {
                AdShowManager.showIntersAd(
                    this@RoleCenterActivity,
                    MoreDialogCloseAdDelegate(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVIP()
                )
            }

            override fun feedback() {
                val feedbackDialog = FeedbackDialog(this@RoleCenterActivity)
                feedbackDialog.setTipListener(FeedbackTipListener(this@RoleCenterActivity))

                feedbackDialog.show()
            }

            override fun report() {

                CustomerUtils.onLineCustomer(this@RoleCenterActivity)
            }

            // The name falls back to TA when it is null. The introduction is added on its own line
            // only when it is non-empty, and a fixed signature line ends the text.
            override fun share() {
                val content =
                    buildString {
                        append("来和我一起跟${aIDetailsData?.aiName ?: "TA"}聊天吧！")
                        if (!TextUtils.isEmpty(aIDetailsData?.introduction)) {
                            append("\n").append(aIDetailsData?.introduction)
                        }
                        append("\n——来自「AI聊天」")
                    }
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, content)
                    putExtra(Intent.EXTRA_SUBJECT, "推荐一个超有趣的AI角色")
                }
                startActivity(Intent.createChooser(shareIntent, "分享到"))
            }
        })
        moreDialog.show()
    }


    /**
     * When App.isVIP() is true, the unlock is recorded with an empty ad group. Otherwise one
     * reward ad is played under a fresh id, and its callback records the unlock with that id. In
     * both cases contentAiAdUnlockDetailAddResult opens the chat when the result is true.
     */
    private fun showUnlockDialog() {
        if (App.isVIP()) {
            viewModel.contentAiAdUnlockDetailAdd(
                aiId = aiAdConfigId,
                type = "unlock",
                adGroupId = "",
                scene = "featured"
            )
        } else {
            val flag = AdIdGenerator.generateIdForAdGroupId()
            AdShowManager.showRewardAd(
                this,
                UnlockRewardAdDelegate(
                    flag,
                    adsViewModel,
                    AdTrigger.AI_SELECT_FIRST_UNLOCK.value,
                    loadingDialog,
                    {
                        viewModel.contentAiAdUnlockDetailAdd(
                            aiId = aiAdConfigId,
                            type = "unlock",
                            adGroupId = flag,
                            scene = "featured"
                        )
                    }
                ),
                false
            )
        }
    }

}
