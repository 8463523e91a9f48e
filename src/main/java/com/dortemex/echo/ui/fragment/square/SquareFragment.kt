package com.dortemex.echo.ui.fragment.square

import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.base.BaseFragment
import com.dortemex.echo.common.utils.CustomerUtils
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.square.GroupChatBean
import com.dortemex.echo.data.model.remote.square.MultiSceneData
import com.dortemex.echo.data.model.remote.square.PlazaPopularityData
import com.dortemex.echo.data.model.remote.square.PlazaTagOptionsData
import com.dortemex.echo.data.model.remote.square.StoryListData
import com.dortemex.echo.databinding.FragmentSquareBinding
import com.dortemex.echo.ui.activity.ChatRecordActivity
import com.dortemex.echo.ui.activity.chat.GroupChatActivity
import com.dortemex.echo.ui.activity.chat.MainChatActivity
import com.dortemex.echo.ui.activity.chat.PlotChatActivity
import com.dortemex.echo.ui.activity.role.FriendActivity
import com.dortemex.echo.ui.activity.role.RoleCenterActivity
import com.dortemex.echo.ui.activity.square.CreatePlotChatActivity
import com.dortemex.echo.ui.activity.square.CreateRoleActivity
import com.dortemex.echo.ui.activity.square.CreateSceneActivity
import com.dortemex.echo.ui.adapter.square.SquareClassTabAdapter
import com.dortemex.echo.ui.adapter.square.SquarePlotAdapter
import com.dortemex.echo.ui.adapter.square.SquareRightLabelAdapter
import com.dortemex.echo.ui.adapter.square.SquareRoleAdapter
import com.dortemex.echo.ui.adapter.square.SquareSceneAdapter
import com.dortemex.echo.ui.adapter.square.SquareSceneRoleAdapter
import com.dortemex.echo.ui.adapter.square.SquareTopRecommendAdapter
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.chat.SpacesItemDecoration
import com.dortemex.echo.ui.dialog.square.SelectRoleDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.square.SquareViewModel

/**
 * The generic arguments tie this fragment to FragmentSquareBinding and SquareViewModel, which
 * getViewBinding and getViewModelClass return.
 */
class SquareFragment : BaseFragment<FragmentSquareBinding, SquareViewModel>() {

    // 上下滑动标志
    private var isPull = false
    /**
     * The adapters stay null until initData creates them, so the ?. calls in observers and
     * listeners do nothing before then.
     */
    private var classTabAdapter: SquareClassTabAdapter? = null
    private var topRecommendAdapter: SquareTopRecommendAdapter? = null
    private var squareRoleAdapter: SquareRoleAdapter? = null
    private var squareSceneAdapter: SquareSceneAdapter? = null
    private var squarePlotAdapter: SquarePlotAdapter? = null
    private var rightLabelAdapter: SquareRightLabelAdapter? = null
    private var squareSceneRoleAdapter: SquareSceneRoleAdapter? = null
    /**
     * This page number goes to the popularity and multi-scene requests, and their observers
     * replace the list when it is 1 and append otherwise. Tab clicks, tag clicks, refresh and
     * onResume reset it to 1.
     */
    private var page = 1
    /**
     * Page size sent with page; storyList takes neither, so story results are never paged.
     */
    private var size = 10
    /**
     * Starts at 0 and is set from the tag-options result or a label click. An empty tag-options
     * result leaves it unchanged.
     */
    private var currentTagId: Int = 0

    /**
     * Replaced by each intimacyList result and handed to SelectRoleDialog when a scene is tapped;
     * it is empty until the first result arrives.
     */
    private var aIDetailsDatas: List<AIDetailsData> = ArrayList()
    /**
     * Values 0, 1 and 2 follow the order of the class tab labels set in initData, and every fetch
     * branch checks them against that order.
     */
    private var tabPosition = 0
    /**
     * Holds the latest tag options in the same order as the down-label view's labels, so a label
     * click index maps straight to a tag id.
     */
    private var tagOptionsList = mutableListOf<PlazaTagOptionsData>()
    /**
     * Holds the aiId of the last tapped role as a string. The unlock-check and unlock-add
     * observers read it when their results arrive, to fill the aiAdConfigId extra.
     */
    private var currentAiId: String? = null
    /**
     * Counts rewarded ads finished toward createRoleNum. It resets to 0 only on a true
     * customRoleUnlock result and is not saved outside this instance.
     */
    private var roleAdsNum = 0
    private var sceneAdsNum = 0
    // 定义接口回调的回调方法（用于传递点击 Tab 时的位置）
    private var onTabSelectedListener: ((Int) -> Unit)? = null

    /**
     * Only one listener is kept, so a later call replaces the earlier one. tabLike and tabCreate
     * clicks call it with TAB_LIKE or TAB_CREATE after updating the icons.
     */
    fun setOnTabSelectedListener(listener: (Int) -> Unit) {
        onTabSelectedListener = listener
    }

    // 根据选中的 Tab 改变 UI
    fun selectTab(position: Int) {
        // Any position other than TAB_LIKE or TAB_CREATE changes nothing. topCreate shows only on
        // the create tab.
        when (position) {
            TAB_LIKE -> {
                binding.tabLike.setImageResource(R.drawable.ic_tab_like_true)
                binding.tabCreate.setImageResource(R.drawable.ic_tab_create_false)
                binding.topCreate.visibility = View.GONE
            }

            TAB_CREATE -> {
                binding.tabCreate.setImageResource(R.drawable.ic_tab_create_true)
                binding.tabLike.setImageResource(R.drawable.ic_tab_like_false)
                binding.topCreate.visibility = View.VISIBLE
            }
        }
    }
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSquareBinding {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container itself.
        return FragmentSquareBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<SquareViewModel> {
        return SquareViewModel::class.java
    }

    
    companion object {
        private const val TAB_LIKE = 0
        private const val TAB_CREATE = 1
        val MINE_REQUEST_CODE = 90

        /**
         * Companion fields are shared by every instance and reachable from other classes. They are
         * set only by the multiSceneMyCustom result and stay 0 until then.
         */
        var roomId: Int = 0
        var sceneId: Int = 0

    }

    /**
     * Every observer uses the fragment as lifecycle owner, so results are delivered only while it
     * is at least started.
     */
    override fun initObserver() {
        super.initObserver()
        // This observer drives every list load after a tab switch. It refreshes both label views,
        // selects index 0 when the list is not empty, and then requests the active tab's list with
        // currentTagId.
        viewModel.plazaTagOptionsResult.observe(this) {
            LogUtil.d("plazaTagOptionsResult", it.toString())
            tagOptionsList = it.toMutableList()

            // Labels are built from tag names in list order, which keeps the label indices in line
            // with tagOptionsList.
            binding.downLabelRecyclerView.setLabels(it.map { it.tagName })

            FontManager.applyFont(binding.downLabelRecyclerView, FontManager.REGULAR)

            rightLabelAdapter?.setData(it)
            rightLabelAdapter?.notifyDataSetChanged()

            // On an empty list no label is selected, but the fetch below still runs with whatever
            // currentTagId already held.
            if (it.isNotEmpty()) {
                currentTagId = it[0].id
                binding.downLabelRecyclerView.setSelects(listOf(0))
                rightLabelAdapter?.setSelectedPosition(0)
                rightLabelAdapter?.notifyItemChanged(0)
            }

            // tabPosition is read when the result arrives, not when the tags were requested, so
            // the latest tab click decides which list is fetched.
            when (tabPosition) {
                0 -> {
                    viewModel.plazaPopularity(currentTagId, page, size)
                }

                1 -> {
                    viewModel.multiSceneList(currentTagId, page, size)

                }

                2 -> {
                    viewModel.storyList(currentTagId)
                }
            }
        }

        viewModel.plazaGuessYouLikeResult.observe(this) {
            LogUtil.d("plazaGuessYouLikeResult", it.toString())
            topRecommendAdapter?.setData(it)
            topRecommendAdapter?.notifyDataSetChanged()
        }

        // Full notifyDataSetChanged follows both setData and addData, so every visible role item
        // rebinds after each page.
        viewModel.plazaPopularityResult.observe(this) {
            if (page == 1) {
                squareRoleAdapter?.setData(it)
            } else {
                squareRoleAdapter?.addData(it)
            }
            squareRoleAdapter?.notifyDataSetChanged()
        }

        viewModel.haremJoinResult.observe(this) {
            // The toast is shown on every emission of this result, whatever its value.
            ToastUtil.showMessage("加入后宫成功")
            // -1 means no harem row is pending. Otherwise it is the row index saved in addHarem
            // before the dialog opened; a reload of page 1 since then may have left no such row.
            if (currentPosition != -1) {
                squareRoleAdapter?.dataBean?.getOrNull(currentPosition)?.joinedHarem = true
                squareRoleAdapter?.notifyItemChanged(currentPosition)
            }
        }

        viewModel.multiSceneListResult.observe(this) {
            LogUtil.d("storyListResult", it.toString())
            // Only the records of the page result reach the adapter. For example, page 1 replaces
            // the scene list and page 2 from a load-more appends to it.
            if (page == 1) squareSceneAdapter?.setData(it.records) else squareSceneAdapter?.addData(it.records)
            squareSceneAdapter?.notifyDataSetChanged()

        }

        // Story results always replace the list, so a load-more on this tab refetches the same
        // tag's stories.
        viewModel.storyListResult.observe(this) {
            LogUtil.d("storyListResult", it.toString())
            squarePlotAdapter?.setData(it)
            squarePlotAdapter?.notifyDataSetChanged()
        }

        // Only true has an effect: it resets the role ad count, hides the tip and opens
        // CreateRoleActivity.
        viewModel.customRoleUnlockResult.observe(this) {
            if (it) {
                roleAdsNum = 0
                // The tip text is rebuilt from the reset count, so it reads 0 of createRoleNum if
                // it is shown again.
                binding.createRoleTip.text = "${roleAdsNum}/${createRoleNum}" + "  " + "完成${createRoleNum} 个视频任务，则解锁新增"
                binding.createRoleTip.visibility = View.INVISIBLE
                requireActivity().run {
                    startActivity(Intent(this, CreateRoleActivity::class.java))
                }
            }
        }

        // The tip is shown only when needUnlock is exactly true; false or null hides it. The
        // topCreate click checks this visibility to decide whether ads are required.
        viewModel.customCreatePermissionResult.observe(this) {
            if (it.needUnlock == true) {
                binding.createRoleTip.visibility = View.VISIBLE
            } else {
                binding.createRoleTip.visibility = View.INVISIBLE
            }
        }

        // Same pattern as the role unlock: true resets sceneAdsNum, hides sceneTip and opens
        // CreateSceneActivity, and false does nothing.
        viewModel.multiSceneUnlockCreateResult.observe(this) {
            if (it) {
                sceneAdsNum = 0
                binding.sceneTip.text = "${sceneAdsNum}/${sceneNum}" + "  " + "完成视频任务，开启一键自创"
                binding.sceneTip.visibility = View.INVISIBLE
                requireActivity().run {
                    startActivity(Intent(this, CreateSceneActivity::class.java))
                }
            }
        }

        // Once a custom scene exists, the create button is swapped for the scene panel and its
        // details are requested. Otherwise sceneTip shows only when unlocked is exactly false, so
        // null hides it.
        viewModel.multiSceneCreatePermissionResult.observe(this) {
            LogUtil.d("multiSceneCreatePermissionResult", it.toString())
            
            if (it.created == true) {
                binding.createCustomScene.visibility = View.GONE
                binding.showCustomScene.visibility = View.VISIBLE
                viewModel.multiSceneMyCustom()
            } else {
                binding.createCustomScene.visibility = View.VISIBLE
                binding.showCustomScene.visibility = View.GONE
                if (it.unlocked == false) {
                    binding.sceneTip.visibility = View.VISIBLE
                } else {
                    binding.sceneTip.visibility = View.INVISIBLE
                }
            }
        }

        viewModel.multiSceneMyCustomResult.observe(this) {
            // The custom scene's characters fill the horizontal strip, and its room and scene ids
            // go to the companion fields for sceneStartChat.
            squareSceneRoleAdapter?.setData(it.characterList)
            squareSceneRoleAdapter?.notifyDataSetChanged()
            roomId = it.roomId
            sceneId = it.sceneId

        }

        viewModel.intimacyListResult.observe(this){
            LogUtil.d("intimacyListResult", it.toString())
            // The field is reassigned, not mutated, so a SelectRoleDialog that is already open
            // keeps the list it was built with.
            aIDetailsDatas = it
        }

        viewModel.aiAdUnlockDetailIsUnlockedResult.observe(this) {
            // VIP users skip the unlock state. A false result for a non-VIP user starts the
            // rewarded-ad unlock through showUnlockDialog instead of opening the chat.
            if (it || App.isVIP()) {
                requireActivity().run {
                    val intent = Intent(this, MainChatActivity::class.java)
                    // If currentAiId is null, MainChatActivity starts without the aiAdConfigId
                    // extra.
                    currentAiId?.let { aiId -> intent.putExtra("aiAdConfigId", aiId) }
                    startActivity(intent)
                }
            } else {
                showUnlockDialog()
            }
        }

        // This follows the reward callback in showUnlockDialog. A true result opens the chat for
        // currentAiId the same way as an already-unlocked role; false does nothing.
        viewModel.contentAiAdUnlockDetailAddResult.observe(this) {
            LogUtil.d("contentAiAdUnlockDetailAddResult", "contentAiAdUnlockDetailAddResult: $it")
            if (it) {
                requireActivity().run {
                    val intent = Intent(this, MainChatActivity::class.java)
                    currentAiId?.let { aiId -> intent.putExtra("aiAdConfigId", aiId) }
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The adapters are set up before the first requests, so the first results have adapters to
     * fill.
     */
    override fun initData() {
        super.initData()
        selectTab(0)
        classTabAdapter = SquareClassTabAdapter(mContext)
        // Label order here sets the meaning of tabPosition: 0 popularity, 1 multi-scene, 2 story.
        classTabAdapter?.updateData(mutableListOf("人气榜", "多人场景", "剧情故事"))
        binding.classTab.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.classTab.adapter = classTabAdapter

        topRecommendAdapter = SquareTopRecommendAdapter(mContext)
        binding.topRecommend.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.topRecommend.adapter = topRecommendAdapter

        squareRoleAdapter = SquareRoleAdapter(mContext)
        squareSceneAdapter = SquareSceneAdapter(mContext)
        squarePlotAdapter = SquarePlotAdapter(mContext)
        // One grid serves all three tabs. It starts with the role adapter to match tabPosition 0,
        // and the class tab click swaps the adapter.
        binding.recyclerView.layoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = squareRoleAdapter

        rightLabelAdapter = SquareRightLabelAdapter(mContext)
        binding.rightLabelRecyclerView.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.rightLabelRecyclerView.adapter = rightLabelAdapter

        squareSceneRoleAdapter = SquareSceneRoleAdapter(mContext)
        binding.sceneRoleRecyclerView.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.sceneRoleRecyclerView.adapter = squareSceneRoleAdapter


        // 0 dp converts to 0 px, so the scene-role strip has no side spacing.
        val spacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0f,
            mContext.resources.displayMetrics
        ).toInt()

        // 8 dp converted to pixels for the top offset; on a screen with density 2.0 this gives 16
        // px.
        val mTop = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            mContext.resources.displayMetrics
        ).toInt()

        binding.sceneRoleRecyclerView?.addItemDecoration(SpacesItemDecoration(spacing, mTop))

        // createRoleNum and sceneNum are property initializers, so they are already set here. With
        // createRoleNum 3 the role tip starts as 0/3.
        binding.createRoleTip.text = "${0}/${createRoleNum}" + "  " + "完成${createRoleNum} 个视频任务，则解锁新增"
        binding.sceneTip.text = "${0}/${sceneNum}" + "  " + "完成视频任务，开启一键自创"

        // The popularity tag request also triggers the first popularity list load through the
        // tag-options observer. The intimacy list is first fetched with an empty scene type and a
        // null minAffinity.
        viewModel.plazaTagOptions("popularity")
        viewModel.plazaGuessYouLike()
        viewModel.customCreatePermission()
        viewModel.multiSceneCreatePermission()
        viewModel.intimacyList("",null)

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_SQUARE_EVENT.value,
            "other",
            "userInto",
            "广场页面",
            BehaviorTrigger.AI_SQUARE_EVENT.desc,
            BehaviorTrigger.AI_SQUARE_EVENT.desc,
            "广场页面展示",
            "首页","")

        FontManager.applyFont(binding.createCustomSceneTip)
        FontManager.applyFont(binding.sceneTip)
    }

    /**
     * Generated once when the fragment is constructed and reused for every role-unlock ad and for
     * customRoleUnlock, so the ads of one unlock run share this group id.
     */
    val roleGroupId = AdIdGenerator.generateIdForAdGroupId()

    /**
     * Required ad count from the CUSTOM_ROLE_CREATE unlock config, read once at construction. A
     * missing config or a null adCount gives 1.
     */
    private var createRoleNum = AppDataManager.getUnlockConfigByCode("CUSTOM_ROLE_CREATE")?.adCount?:1

    /**
     * Like roleGroupId, but shared by both the createCustomScene and createScene ad flows and by
     * multiSceneUnlockCreate.
     */
    val sceneGroupId = AdIdGenerator.generateIdForAdGroupId()

    /**
     * Required ad count from the MULTI_SCENE_CREATE unlock config, falling back to 1 when the
     * config or its adCount is null.
     */
    private var sceneNum = AppDataManager.getUnlockConfigByCode("MULTI_SCENE_CREATE")?.adCount?:1

    override fun initClick() {
        super.initClick()
        binding.tabLike.setOnClickListener {
            selectTab(TAB_LIKE)
            onTabSelectedListener?.invoke(TAB_LIKE)
        }
        binding.tabCreate.setOnClickListener {
            selectTab(TAB_CREATE)
            onTabSelectedListener?.invoke(TAB_CREATE)
        }

        // Toggles between the expanded label view and the right label strip. A rotation of 180
        // marks the expanded state, which isPull tracks.
        binding.pull.setOnClickListener {
            if (isPull) {
                isPull = false
                binding.pull.rotation = 0f

                binding.downLabelRecyclerView.visibility = View.GONE
                binding.rightLabel.visibility = View.VISIBLE
            } else {
                isPull = true
                binding.pull.rotation = 180f

                binding.downLabelRecyclerView.visibility = View.VISIBLE
                binding.rightLabel.visibility = View.GONE
            }
        }

        topRecommendAdapter?.setOnItemClickListener(object : SquareTopRecommendAdapter.OnItemClickListener{
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: PlazaPopularityData
            ) {
                // currentAiId must be set before the unlock check, because the observer that
                // answers it reads the field to build the chat intent.
                currentAiId = dataBean.aiId.toString()

                viewModel.contentAiAdClickStatAdd(dataBean.aiId.toString(), "featured")
                viewModel.contentAiAdUnlockDetailIsUnlocked(dataBean.aiId.toString())
            }

        })

        classTabAdapter?.setOnItemClickListener(object : SquareClassTabAdapter.OnItemClickListener{
            override fun onItemClick(
                view: View?,
                position: Int,
                text: String?
            ) {
                // Only tabPosition, page and the adapter change here. The list itself loads once
                // the tag options for the new type arrive, and until then the grid shows whatever
                // the swapped-in adapter already held.
                tabPosition = position
                page = 1
                when (position) {
                    0 -> {
                        binding.recyclerView.adapter = squareRoleAdapter

                        binding.customScene.visibility = View.GONE
                        viewModel.plazaTagOptions("popularity")
                    }
                    1 -> {
                        binding.recyclerView.adapter = squareSceneAdapter
                        binding.customScene.visibility = View.VISIBLE
                        viewModel.plazaTagOptions("multi_scene")
                    }
                    2 -> {
                        binding.recyclerView.adapter = squarePlotAdapter
                        binding.customScene.visibility = View.GONE
                        viewModel.plazaTagOptions("story")

                    }
                }
            }
        })

        squareRoleAdapter?.setOnItemClickListener(object : SquareRoleAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: PlazaPopularityData
            ) {
                currentAiId = dataBean.aiId.toString()
                viewModel.contentAiAdClickStatAdd(dataBean.aiId.toString(), "featured")
                viewModel.contentAiAdUnlockDetailIsUnlocked(dataBean.aiId.toString())
            }

            override fun addHarem(
                view: View?,
                position: Int,
                dataBean: PlazaPopularityData
            ) {
                // The row index is stored before the dialog opens, because the join result arrives
                // later and uses it to mark the row.
                currentPosition = position

                // Only an explicit false opens the dialog. A null joinedHarem takes the else
                // branch, the same as true.
                if (dataBean.joinedHarem == false) {

                    showAddHaremDialog(dataBean.aiId.toString())

                } else {
                    ToastUtil.showMessage("已在后宫中")
                }
            }

            override fun friend(
                view: View?,
                position: Int,
                dataBean: PlazaPopularityData
            ) {
                // Opens the role center on its friend tab for this role.
                requireActivity().run {
                    val intent = Intent(this, RoleCenterActivity::class.java)
                    intent.putExtra("aiAdConfigId", dataBean.aiId.toString())
                    intent.putExtra(RoleCenterActivity.EXTRA_TAB_POSITION, RoleCenterActivity.TAB_FRIEND)
                    startActivity(intent)
                }
            }

        })

        squareSceneAdapter?.setOnItemClickListener(object : SquareSceneAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: MultiSceneData
            ) {
                // 场景类型末位决定弹窗样式
                var sceneDialog: SelectRoleDialog? = null
                // The last character of sceneType picks the dialog mode: an ending of 2 gives mode
                // 0 and an ending of 3 gives mode 1. Any other ending, or a null sceneType, leaves
                // sceneDialog null, so the listener and show calls below do nothing.
                if (dataBean.sceneType?.takeLast(1) == "2") {
                    sceneDialog = SelectRoleDialog(requireActivity(), dataBean, aIDetailsDatas, 0)
                } else if (dataBean.sceneType?.takeLast(1) == "3") {
                    sceneDialog = SelectRoleDialog(requireActivity(), dataBean, aIDetailsDatas, 1)
                }
                // Kotlin delegation: every TipListener method not overridden below goes to a
                // SelectRoleTipListener built with this fragment and the dialog.
                sceneDialog?.setTipListener(object: SelectRoleDialog.TipListener by SelectRoleTipListener(this@SquareFragment, sceneDialog) {
                    override fun intimacyList(sceneType: String, minAffinity: String?) {
                        viewModel.intimacyList(sceneType, minAffinity)
                    }

                    override fun multiSceneStart(groupChatBean: GroupChatBean) {
                        viewModel.multiSceneStart(groupChatBean)
                    }

                    // On success the state's message is passed on as the room id for
                    // GroupChatActivity. A failure shows its reason, and any other state is
                    // ignored.
                    override fun result(state: SelectRoleDialog.SceneState) {
                        when (state) {
                            is SelectRoleDialog.SceneState.Success -> {
                                sceneDialog?.dismiss()
                                // 确定开始群聊
                                requireActivity().run {
                                    val intent = Intent(this, GroupChatActivity::class.java)
                                    intent.putExtra("roomId", state.message)
                                    startActivity(intent)
                                }
                            }

                            is SelectRoleDialog.SceneState.Failed -> {
                                ToastUtil.showMessage(state.reason)
                            }

                            else -> {

                            }
                        }
                    }

                })
                sceneDialog?.show()
            }

        })

        squarePlotAdapter?.setOnItemClickListener(object : SquarePlotAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: StoryListData
            ) {
                // A roomId of 0 marks a story with no room yet, so it opens the creation screen
                // with storyId; any other value opens the existing plot chat.
                if (dataBean.roomId != 0) {
                    requireActivity().run {
                        val intent = Intent(this, PlotChatActivity::class.java)
                        intent.putExtra("roomId", dataBean.roomId.toString())
                        startActivity(intent)
                    }
                } else {
                    requireActivity().run {
                        val intent = Intent(this, CreatePlotChatActivity::class.java)
                        intent.putExtra("storyId", dataBean.storyId.toString())
                        startActivity(intent)
                    }
                }
            }

        })


        rightLabelAdapter?.setOnItemClickListener(object : SquareRightLabelAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: PlazaTagOptionsData
            ) {
                // Tag selection resets the page and fetches the active tab's list, then moves the
                // down-label selection to the same index so both label views agree.
                currentTagId = dataBean.id
                viewModel.tagReportClick(dataBean.id.toString())

                page = 1
                if (tabPosition == 0) {
                    viewModel.plazaPopularity(
                        currentTagId,
                        page,
                        size
                    )
                } else if (tabPosition == 1) {
                    viewModel.multiSceneList(currentTagId, page, size)
                } else if (tabPosition == 2) {
                    viewModel.storyList(currentTagId)
                }

                binding.downLabelRecyclerView.setSelects(listOf<Int>(position))

            }

        })

        binding.downLabelRecyclerView.setOnLabelClickListener { _, _, i ->
            if (i >= 0 && i < tagOptionsList.size) {
                currentTagId = tagOptionsList[i].id
                viewModel.tagReportClick(tagOptionsList[i].id.toString())
                page = 1
                if (tabPosition == 0) {
                    viewModel.plazaPopularity(currentTagId, page, size)
                } else if (tabPosition == 1) {
                    viewModel.multiSceneList(currentTagId,
                        page,
                        size)
                } else if (tabPosition == 2) {
                    viewModel.storyList(currentTagId)
                }

                // This keeps the right strip's highlight in step with the down-label view; the
                // full notify redraws every label so the old highlight clears too.
                rightLabelAdapter?.setSelectedPosition(i)
                rightLabelAdapter?.notifyDataSetChanged()
            }
        }

        // Pull-to-refresh reloads page 1 of the active tab with the current tag.
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            if (tabPosition == 0) {
                viewModel.plazaPopularity(currentTagId, page, size)
            } else if (tabPosition == 1) {
                viewModel.multiSceneList(currentTagId, page, size)
            } else if (tabPosition == 2) {
                viewModel.storyList(currentTagId)
            }

            // finishRefresh is called as soon as the request is issued, not when its result
            // arrives.
            binding.refreshLayout.finishRefresh()
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // Incremented before the request so the popularity and scene results see page > 1 and
            // append. storyList results always replace their list.
            page += 1
            if (tabPosition == 0) {
                viewModel.plazaPopularity(currentTagId, page, size)
            } else if (tabPosition == 1) {
                viewModel.multiSceneList(currentTagId, page, size)
            } else if (tabPosition == 2) {
                viewModel.storyList(currentTagId)
            }

            // Like finishRefresh, this ends the loading indicator without waiting for the page to
            // arrive.
            binding.refreshLayout.finishLoadMore()
        }

        binding.topCreate.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_SQUARE_EVENT.value,
                "other",
                "userClick",
                "广场页面",
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                "点击创建无限制角色",
                "首页","")

            // The ad path runs only when the tip is visible (the permission result said an unlock
            // is needed), fewer than createRoleNum ads have been counted, and the user is not VIP;
            // otherwise CreateRoleActivity opens directly. Example with createRoleNum 2: the first
            // callback shows 1/2, and the second shows 2/2 and calls customRoleUnlock, whose true
            // result opens the screen.
            if (binding.createRoleTip.visibility == View.VISIBLE && roleAdsNum < createRoleNum && !(App.isVIP())) {
                // 激励广告
                AdShowManager.showRewardAd(
                    requireActivity(), CreateRoleRewardDelegate(
                        this,
                        adsViewModel,
                        AdTrigger.AI_SQUARE_CREATE_ROLE_UNLOCK.value,
                        roleGroupId,
                        (activity as BaseActivity<*, *>).loadingDialog
                    ) { success ->

                        roleAdsNum ++

                        binding.createRoleTip.text = "${roleAdsNum}/${createRoleNum}" + "  " + "完成${createRoleNum} 个视频任务，则解锁新增"

                        // Reaching the count records a behavior event and sends the unlock request
                        // with the same roleGroupId used for each ad.
                        if (roleAdsNum >= createRoleNum) {

                            viewModel.behaviorAdd(
                                BehaviorTrigger.AI_SQUARE_EVENT.value,
                                "other",
                                "other",
                                "广场页面",
                                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                                "自创角色解锁成功",
                                "首页","")

                            viewModel.customRoleUnlock(roleGroupId)
                        }


                    }, false
                )


            } else {
                requireActivity().run {
                    startActivity(Intent(this, CreateRoleActivity::class.java))
                }
            }

        }

        binding.createCustomScene.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_SQUARE_EVENT.value,
                "other",
                "userClick",
                "广场页面",
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                "点击创建自定义场景",
                "首页","")
            // Same gate as topCreate, using sceneTip, sceneAdsNum and sceneNum; the true
            // multiSceneUnlockCreate result opens CreateSceneActivity.
            if (binding.sceneTip.visibility == View.VISIBLE && sceneAdsNum < sceneNum && !(App.isVIP())) {
                AdShowManager.showRewardAd(
                    requireActivity(), CreateSceneRewardDelegate(
                        this,
                        adsViewModel,
                        AdTrigger.AI_SQUARE_CREATE_SCENE_UNLOCK.value,
                        sceneGroupId,
                        (activity as BaseActivity<*, *>).loadingDialog
                    ) { success ->

                        sceneAdsNum ++

                        binding.sceneTip.text = "${sceneAdsNum}/${sceneNum}" + "  " + "完成视频任务，开启一键自创"

                        if (sceneAdsNum >= sceneNum) {
                           
                            viewModel.behaviorAdd(
                                BehaviorTrigger.AI_SQUARE_EVENT.value,
                                "other",
                                "other",
                                "广场页面",
                                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                                BehaviorTrigger.AI_SQUARE_EVENT.desc,
                                "自创场景解锁成功",
                                "首页","")

                            viewModel.multiSceneUnlockCreate(sceneGroupId)
                        }

                    }, false
                )
            } else {

                requireActivity().run {
                    startActivity(Intent(this, CreateSceneActivity::class.java))
                }
            }

        }

        // This path checks only VIP, not sceneTip. It shares sceneAdsNum and sceneGroupId with
        // createCustomScene, so ads watched from either button count toward the same sceneNum.
        binding.createScene.setOnClickListener {
            if (App.isVIP()) {
                requireActivity().run {
                    startActivity(Intent(this, CreateSceneActivity::class.java))
                }
            } else {
                AdShowManager.showRewardAd(
                    requireActivity(), PlainRewardDelegate(
                        adsViewModel,
                        AdTrigger.AI_SQUARE_CREATE_SCENE_UNLOCK.value,
                        sceneGroupId,
                        (activity as BaseActivity<*, *>).loadingDialog
                    ) { success ->
                        sceneAdsNum ++

                        binding.sceneTip.text = "${sceneAdsNum}/${sceneNum}" + "  " + "完成视频任务，开启一键自创"

                        if (sceneAdsNum >= sceneNum) {

                            viewModel.multiSceneUnlockCreate(sceneGroupId)

                        }
                    }, false
                )
            }
        }


        // Uses the companion roomId from the last multiSceneMyCustom result, which is sent as the
        // string 0 if none has arrived yet.
        binding.sceneStartChat.setOnClickListener {
            requireActivity().run {
                val intent = Intent(this, GroupChatActivity::class.java)
                intent.putExtra("roomId", roomId.toString())
                startActivity(intent)
            }
        }

        binding.goMessage.setOnClickListener {
            requireActivity().run {
                startActivity(Intent(this, ChatRecordActivity::class.java))
            }
        }

        binding.goCustomer.setOnClickListener {
            CustomerUtils.onLineCustomer(requireActivity())
        }

        binding.goFriend.setOnClickListener {
            requireActivity().run {
                startActivity(Intent(this, FriendActivity::class.java))
            }
        }
    }

    // 当前即将加入后宫的位置
    private var currentPosition = -1

    /**
     * Taken from App on first access, which is the first ad flow started from this fragment.
     */
    val adsViewModel: AdsViewModel by lazy { App.adsViewModel }


    /**
     * A new group id is made for each call. Only the VIP path uses it directly, because the
     * lookAds and completeLookAds parameters below shadow it with the id the dialog supplies.
     */
    private fun showAddHaremDialog(aiId: String) {
        // 生成广告组id
        val groupId = AdIdGenerator.generateIdForAdGroupId()

        if (App.isVIP()) {
            // VIP users join without a dialog or ads.
            viewModel.haremJoin(aiId, groupId)
        } else {
            val tipDialog = TipDialog2(mContext, "是否加入后宫", "完成观看任务，即可加入后宫")
            tipDialog.setTipListener(object : TipDialog2.TipListener {
                override fun close() {
                    // 激励广告取消插屏广告
                    AdShowManager.showIntersAd(
                        requireActivity(), HaremCloseInterstitialDelegate(
                            adsViewModel,
                            AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value
                        ), App.isVIP()
                    )
                }

                override fun lookAds(groupId: String) {
                    // Each finished reward calls lookAdsAdd on the dialog, which then calls
                    // completeLookAds with its group id.
                    AdShowManager.showRewardAd(
                        requireActivity(), HaremLookAdsRewardDelegate(
                            groupId,
                            adsViewModel,
                            AdTrigger.AI_SQUARE_ADD_HAREM_UNLOCK.value,
                            (activity as BaseActivity<*, *>).loadingDialog
                        ) { success ->
                            tipDialog.lookAdsAdd()
                        }, false)
                }

                override fun completeLookAds(groupId: String) {
                    // The join result is handled by the haremJoinResult observer, which marks the
                    // row saved in currentPosition.
                    viewModel.haremJoin(aiId, groupId)
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    // The dialog must pass a non-null container; the non-null assertion throws
                    // NullPointerException on null.
                    AdShowManager.showNativeAd(
                        requireActivity(), nativeAdView!!, HaremNativeAdDelegate(
                            adsViewModel,
                            AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                        ), App.isVIP()
                    )
                }

            })
            tipDialog.show()
        }
    }


    /**
     * Despite its name it shows no dialog: it starts a rewarded ad under a new group id. The
     * reward callback records the unlock for currentAiId, and a true contentAiAdUnlockDetailAdd
     * result then opens the chat.
     */
    private fun showUnlockDialog()  {
        // 选中单人场景第一个的弹窗
        // 生成广告组id
        val groupId = AdIdGenerator.generateIdForAdGroupId()

        AdShowManager.showRewardAd(
            requireActivity(), UnlockRewardDelegate(
                groupId,
                adsViewModel,
                AdTrigger.AI_SELECT_FIRST_UNLOCK.value,
                (activity as BaseActivity<*, *>).loadingDialog
            ) { success ->
                viewModel.contentAiAdUnlockDetailAdd(currentAiId.toString(), "unlock", groupId, "featured")
            }, false
        )


    }

    override fun onResume() {
        super.onResume()

        // Each resume reloads page 1 of the active tab. The multi-scene tab also refetches the
        // custom scene, and both permission checks run again, so the tips and create controls are
        // recomputed after returning from another screen.
        page = 1
        if (tabPosition == 0) {
            viewModel.plazaPopularity(currentTagId, page, size)
        } else if (tabPosition == 1) {
            viewModel.multiSceneMyCustom()
            viewModel.multiSceneList(currentTagId, page, size)
        } else if (tabPosition == 2) {
            viewModel.storyList(currentTagId)
        }

        viewModel.customCreatePermission()
        viewModel.multiSceneCreatePermission()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Showing the fragment again after hide() calls this without calling onResume, so only the
        // two permission checks run here, and the lists are not reloaded.
        if (!hidden) {
            viewModel.customCreatePermission()
            viewModel.multiSceneCreatePermission()
        }
    }

}
