/*
 * Drives the screen where a user fills a story's role slots before entering a plot chat. initData
 * loads the story by its id, the detail observer fills the header and role list, and a row click
 * fetches candidates into AddRoleToSceneDialog, whose RoleTipListener writes the pick into the row
 * at currentPosition. The enter button first validates the filled rows. It then submits straight
 * away if the story is unlocked or the user is VIP, and otherwise only from a reward ad's result
 * callback. Submission is a chain: storySelectRoles, then storyEnter when that reports true, then
 * PlotChatActivity opens with the returned room id and this screen finishes.
 */
package com.dortemex.echo.ui.activity.square

import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.api.BindingsItem
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.square.RoleList
import com.dortemex.echo.data.model.remote.square.StoryDetailData
import com.dortemex.echo.databinding.ActivityCreatePlotChatBinding
import com.dortemex.echo.ui.activity.chat.PlotChatActivity
import com.dortemex.echo.ui.adapter.square.SceneAddRoleAdapter
import com.dortemex.echo.ui.dialog.LoadingDialog
import com.dortemex.echo.ui.dialog.chat.SpacesItemDecoration
import com.dortemex.echo.ui.dialog.square.AddRoleToSceneDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.square.CreateViewModel

class CreatePlotChatActivity : BaseActivity<ActivityCreatePlotChatBinding, CreateViewModel>() {

    /**
     * Set by the story detail observer. RoleTipListener edits its roleList in place and the enter
     * button reads its unlocked flag, so until the detail arrives, dialog picks change nothing and
     * the story counts as locked.
     */
    var currentStoryDetailData : StoryDetailData? =null
    /**
     * Created in initData. initClick attaches its row listener through a ?. call, so the listener
     * exists only if initData ran first.
     */
    var sceneAddRoleAdapter : SceneAddRoleAdapter? =null
    private var storyId : String? ="" //当前剧情id
    /**
     * Index into the story's roleList that the next dialog pick is written to; it is overwritten
     * on each row click.
     */
    var currentPosition = -1    //当前选择角色在全部角色中位置

    /**
     * Taken from App and resolved on first access, which only happens on the reward ad path.
     */
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding() =
        ActivityCreatePlotChatBinding.inflate(layoutInflater)

    override fun getViewModelClass()= CreateViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        viewModel.run {
            // Each detail emission replaces the held story and rebinds the title, cover,
            // description and the adapter's rows.
            storyDetailResult.observe(this@CreatePlotChatActivity) {
                currentStoryDetailData = it
                binding.title.text = "${it.storyName}"
                GlideUtil.loadImage(this@CreatePlotChatActivity, it.coverUrl, binding.img)
                binding.plotDesc.text = "${it.description}"
                sceneAddRoleAdapter?.setData(it.roleList)
                sceneAddRoleAdapter?.notifyDataSetChanged()
            }

            // Only an exact true moves on to storyEnter; false or null leaves the user on this
            // screen.
            storySelectRolesResult.observe(this@CreatePlotChatActivity) {
                if (it == true) {
                    storyEnter("$storyId")
                }
            }

            // finish removes this screen, so going back from the chat does not return to role
            // selection.
            storyEnterResult.observe(this@CreatePlotChatActivity) {
                val intent = Intent(this@CreatePlotChatActivity, PlotChatActivity::class.java)
                intent.putExtra("roomId", "${it.roomId}")
                startActivity(intent)
                finish()
            }

            // Fires after a row click and shows the candidate list with the current user
            // prepended.
            intimacyListResult.observe(this@CreatePlotChatActivity) {
                val newData = (it as MutableList<AIDetailsData>)
                val userNickName = App.userInfo.nickname
                val userId = App.userInfo.id.toInt()
                // Index 0 puts the user first. The cast does not copy the list, so the dialog
                // receives the same list object with the user entry added.
                newData.add(0, AIDetailsData(userId, userNickName ))
                val tipDialog = AddRoleToSceneDialog(this@CreatePlotChatActivity, it)
                tipDialog.setTipListener(RoleTipListener(this@CreatePlotChatActivity))
                tipDialog.show()
            }
        }
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()

        storyId = "${intent.getStringExtra("storyId")}"

        sceneAddRoleAdapter = SceneAddRoleAdapter(this)
        binding.roleRecyclerView.adapter = sceneAddRoleAdapter
        binding.roleRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        //设置间距
        val spaceWidth: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, this.resources.displayMetrics).toInt()
        // applyDimension multiplies by the screen density. At a density of 2.0, 12dp gives 24px
        // for spaceWidth, while 0dp is 0px on any screen.
        val topSpaceWidth: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, this.resources.displayMetrics).toInt()
        binding.roleRecyclerView.addItemDecoration(SpacesItemDecoration(spaceWidth, topSpaceWidth))

        // Starts the load whose result reaches the storyDetailResult observer; nothing on the
        // screen is filled before then.
        viewModel.storyDetail("$storyId")

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
            "other",
            "userInto",
            "创建剧情页面",
            "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
            "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
            "剧情创建页展示",
            "首页", ""
        )
        FontManager.applyFont(binding.plotDesc)
        FontManager.applyFont(binding.plotTitle, FontManager.BOLD)
        FontManager.applyFont(binding.title, FontManager.BOLD)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }

        // A row click only records which slot to fill and asks for candidates. The actual
        // assignment happens later, in RoleTipListener.
        sceneAddRoleAdapter?.setOnItemClickListener(object :
            SceneAddRoleAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: RoleList) {

                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
                    "other",
                    "userClick",
                    "创建剧情页面",
                    "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
                    "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
                    "点击加入角色按钮",
                    "首页", ""
                )
                // Stored before the request so that RoleTipListener, which runs after the dialog
                // pick, writes into this row.
                currentPosition = position
                viewModel.intimacyList("",  null)
            }
        })

        binding.intoPlot.setOnClickListener{
            // Validation runs before any ad id is generated or event logged, so an invalid
            // selection sends nothing.
            if(createPlotChatDetermination() == false) return@setOnClickListener
            val adId = AdIdGenerator.generateIdForAdGroupId()
            // Unlocked stories skip both the VIP check and the ad. A missing detail counts as
            // locked.
            if(currentStoryDetailData?.unlocked == true){
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
                    "other",
                    "userClick",
                    "创建剧情页面",
                    "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
                    "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
                    "已解锁进入剧情",
                    "首页", ""
                )
                createPlotChat(adId)
                return@setOnClickListener
            }

            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
                "other",
                "userClick",
                "创建剧情页面",
                "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
                "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
                "未解锁进入剧情",
                "首页", ""
            )

            // VIP users skip the ad but still get the locked-path event logged above.
            if(App.isVIP()){
                createPlotChat(adId)
                return@setOnClickListener
            }
            // The adId handed to the delegate is the same one that createPlotChat later sends with
            // storySelectRoles. The onResult lambda logs the success event and then submits.
            AdShowManager.showRewardAd(
                activity = this,
                delegate = PlotUnlockRewardAdDelegate(
                    activity = this@CreatePlotChatActivity,
                    adsViewModel = adsViewModel,
                    triggerValue = AdTrigger.AI_CREATE_PLOT_UNLOCK.value,
                    adId = adId,
                    loadingDialog = loadingDialog,
                    onResult = {
                        viewModel.behaviorAdd(
                            BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
                            "other",
                            "other",
                            "创建剧情页面",
                            "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
                            "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
                            "剧情解锁成功",
                            "首页", ""
                        )
                        createPlotChat(adId)
                    }
                ),
                isVip = false,
            )
        }
    }


    /**
     * Returns true only if at least two rows are filled and one of them has actorType "USER". For
     * example, [USER, AI, empty] passes. [AI, AI] fails with the second toast, and [USER] fails
     * with the first.
     */
    private fun createPlotChatDetermination(): Boolean {
        // Rows whose actorType is null or empty count as unfilled and are dropped before either
        // check.
        val dataBean = sceneAddRoleAdapter?.getDataBean()?.filter {
            !it.actorType.isNullOrEmpty()
        } ?: emptyList()

        val roleAiIdList = dataBean.map { "${it.roleId}" }
        val roleToBeActed = dataBean.map {
            BindingsItem("${it.roleId}", "${it.actorType}", "${it.actorAiId}")
        }

        if(roleAiIdList.size < 2){
            ToastUtil.showMessage("至少选择2个角色")
            return false
        }

        // Any single "USER" row is enough; the other rows' types are not checked.
        for(roleToBe in roleToBeActed){
            if(roleToBe.actorType == "USER"){
                return true
            }
        }

        ToastUtil.showMessage("未选择用户自己")
        return false
    }

    /**
     * Rebuilds the same filtered lists as the validation by reading the adapter's rows again at
     * submission time, rather than reusing the validation result.
     */
    private fun createPlotChat(adId: String){
        val dataBean = sceneAddRoleAdapter?.getDataBean()?.filter {
            !it.actorType.isNullOrEmpty()
        } ?: emptyList()

        val roleAiIdList = dataBean.map { "${it.roleId}" }
        val roleToBeActed = dataBean.map {
            BindingsItem("${it.roleId}", "${it.actorType}", "${it.actorAiId}")
        }

        // The outcome comes back through storySelectRolesResult, which continues to storyEnter.
        viewModel.storySelectRoles("$storyId", roleAiIdList,  roleToBeActed, adId)
    }


    /**
     * Writes the dialog's choice into the story's role rows. For a non-zero id, it keeps that
     * actorAiId in only the row at currentPosition.
     */
    class RoleTipListener(val activity: CreatePlotChatActivity) : AddRoleToSceneDialog.TipListener {
        override fun onItemClick(dataBean: AIDetailsData?, actorType: String?) {

            // A null pick yields id 0, which skips the clearing loop. The target row then still
            // gets id 0 and a null name and avatar.
            val id = dataBean?.id ?: 0
            if(id != 0){
                val existRole = activity.currentStoryDetailData?.roleList
                existRole?.forEachIndexed { index, roleList ->
                    if (index != activity.currentPosition) { //忽略当前选择的位置
                        // Example: if row 2 holds AI 7 and AI 7 is picked for row 0, row 2 is
                        // emptied first. Emptied rows have a null actorType, so validation and
                        // submission drop them.
                        if (roleList.actorAiId == id) {
                            roleList.actorType = null
                            roleList.actorAiId = 0
                            roleList.actorDisplayName = null
                            roleList.avatarUrl = null
                        }
                    }
                }
            }

            // This writes into the slot chosen by the last row click. currentPosition stays -1
            // until a row is clicked.
            activity.currentStoryDetailData?.roleList?.get(activity.currentPosition)?.actorType = actorType
            activity.currentStoryDetailData?.roleList?.get(activity.currentPosition)?.actorAiId = id
            activity.currentStoryDetailData?.roleList?.get(activity.currentPosition)?.actorDisplayName = dataBean?.aiName
            activity.currentStoryDetailData?.roleList?.get(activity.currentPosition)?.avatarUrl = dataBean?.avatar

            // A full refresh, because both the chosen row and any cleared row may have changed.
            activity.sceneAddRoleAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Reward ad delegate for unlocking the plot. The base class receives the onResult lambda that
     * submits the roles, and this subclass only adds an event on close.
     */
    class PlotUnlockRewardAdDelegate(
        private val activity: CreatePlotChatActivity,
        adsViewModel: AdsViewModel,
        triggerValue: String,
        adId: String,
        loadingDialog: LoadingDialog?,
        onResult: (Boolean)-> Unit
    ) : RewardAdStateDelegate(
        adsViewModel,
        triggerValue,
        adId,
        false,
        0,
        loadingDialog,
        onResult
    ) {
        /**
         * Runs the base close handling first, then logs an event whose label marks the unlock as
         * failed.
         */
        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
            super.onAdClose(adEcpmInfo, transId)

            activity.viewModel.behaviorAdd(
                BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.value,
                "other",
                "other",
                "创建剧情页面",
                "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
                "${BehaviorTrigger.AI_CREATE_PLOT_CHAT_EVENT.desc}",
                "剧情解锁失败",
                "首页", ""
            )
        }
    }
}
