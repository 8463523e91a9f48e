/*
 * Runs a screen where the user writes a scene description and picks AI roles to start a multi-role
 * group chat. The role list loads into a vertical list, and tapping a role adds it to or removes
 * it from the horizontal list of chosen roles. The button checks the input, then either creates
 * the scene at once for VIP users or shows a reward ad whose callback requests an unlock. A true
 * unlock result logs a behaviour event and creates the scene. A create result stores the scene and
 * room ids on SquareFragment, opens GroupChatActivity and closes this screen.
 */
package com.dortemex.echo.ui.activity.square

import android.content.Intent
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.databinding.ActivityCreateSceneBinding
import com.dortemex.echo.ui.activity.chat.GroupChatActivity
import com.dortemex.echo.ui.adapter.square.SceneRoleAdapter
import com.dortemex.echo.ui.adapter.square.SelectRoleAdapter
import com.dortemex.echo.ui.dialog.chat.SpacesItemDecoration
import com.dortemex.echo.ui.fragment.square.SquareFragment
import com.dortemex.echo.viewmodel.square.CreateViewModel

class CreateSceneActivity : BaseActivity<ActivityCreateSceneBinding,CreateViewModel>() {
    override fun getViewModelClass(): Class<CreateViewModel> {
        return CreateViewModel::class.java
    }
    override fun getViewBinding(): ActivityCreateSceneBinding {
        return  ActivityCreateSceneBinding.inflate(layoutInflater)
    }

    /**
     * Both adapters are built in initData, so they stay null until then and every use goes through
     * safe calls.
     */
    private var sceneRoleAdapter: SceneRoleAdapter? = null
    private var selectRoleAdapter: SelectRoleAdapter? = null
    override fun initObserver() {
        super.initObserver()
        // Each result replaces the whole role list, so a full notifyDataSetChanged redraw follows.
        viewModel.intimacyListResult.observe(this) {
          sceneRoleAdapter?.setData(it)
            sceneRoleAdapter?.notifyDataSetChanged()
        }
        viewModel.multiSceneCreateResult.observe(this) {
           // These ids go into fields on SquareFragment, so they stay set after this activity
           // finishes.
           SquareFragment.sceneId = it.sceneId
            SquareFragment.roomId = it.roomId
            val intent = Intent(this, GroupChatActivity::class.java)
            // The room id is sent as a String extra, not as its numeric type.
            intent.putExtra("roomId", it.roomId.toString())
            startActivity(intent)
            // Finishing here means going back from the chat skips this screen.
            finish()
        }
        viewModel.multiSceneUnlockEnterResult.observe(this){
            // Only a true result goes on; a false result is dropped without any message.
            if (it){
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.value,
                    "other",
                    "other",
                    "创建多人场景",
                    BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.desc,
                    BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.desc,
                    "场景创建成功",
                    "首页",
                    ""
                )
                //开锁之后创建多人场景
                viewModel.multiSceneCreate(binding.sceneDesc.text.toString(), selectRoleAdapter?.dataBean?.map { it.id.toString() } ?: emptyList())

            }
        }
    }

    /**
     * Resolved on first use from the application-wide App.adsViewModel and passed into the reward
     * ad delegate.
     */
    private val adsViewModel by lazy {
        App.adsViewModel
    }

    override fun initData() {
        super.initData()
        sceneRoleAdapter = SceneRoleAdapter(this)
        binding.roleRecyclerView.adapter = sceneRoleAdapter
        binding.roleRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        selectRoleAdapter = SelectRoleAdapter(this)
        binding.selectRecyclerView.adapter = selectRoleAdapter
        binding.selectRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The dp values are turned into pixels by screen density and truncated by toInt, so 8 dp
        // at density 2.0 gives 16 px and 0 dp stays 0.
        val space0 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, resources.displayMetrics).toInt()
        val space8 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        binding.selectRecyclerView?.addItemDecoration(SpacesItemDecoration(space0, space8))

        // The list comes back through the intimacyListResult observer set up in initObserver.
        viewModel.intimacyList("", null)

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.value,
            "other",
            "userInto",
            "创建多人场景",
            BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.desc,
            BehaviorTrigger.AI_CREATE_MULTI_CHAT_EVENT.desc,
            "创建场景页面展示",
            "首页",
            ""
        )
        FontManager.applyFont(binding.title, FontManager.BOLD)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            this.finish()
        }
        // The listener is attached only if sceneRoleAdapter already exists, so initData has to run
        // before initClick.
        sceneRoleAdapter?.setOnItemClickListener(object : SceneRoleAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, dataBean: AIDetailsData?) {
                if (dataBean == null) return
                // Membership in selectedPositions is read as the role's current state: present
                // means add it to the chosen list, absent means remove it.
                val isSelect = sceneRoleAdapter?.selectedPositions?.contains(position) ?: false
                selectRoleAdapter?.dataBean?.apply {
                    if (isSelect) add(dataBean) else remove(dataBean)
                    selectRoleAdapter?.notifyDataSetChanged()
                }
            }
        })
        binding.button.setOnClickListener {
            // 校验输入是否为空
            val sceneDesc = binding.sceneDesc.text?.trim()
            // Trimming first means text made only of spaces is rejected as empty.
            if (sceneDesc.isNullOrEmpty()) {
                ToastUtil.showMessage("请输入场景描述")
                return@setOnClickListener
            }

            // 校验是否选择了角色
            val selectedIds = selectRoleAdapter?.dataBean?.map { it.id.toString() } ?: emptyList()
            // At least two roles are needed, so choosing just one still shows the prompt.
            if (selectedIds.size < 2) {
                ToastUtil.showMessage("请选择角色")
                return@setOnClickListener
            }

            // 所有校验通过，执行创建逻辑
            if (App.isVIP()){
                // VIP users skip the ad and the unlock step and create the scene straight away
                // with the same description and role ids.
                viewModel.multiSceneCreate(binding.sceneDesc.text.toString(), selectRoleAdapter?.dataBean?.map { it.id.toString() } ?: emptyList())
                return@setOnClickListener
            }
            // The same adGroupId goes into the ad delegate and into the multiSceneUnlockEnter call
            // made once the reward is earned. A true unlock result then reaches the observer set
            // up in initObserver.
            val  adGroupId = AdIdGenerator.generateIdForAdGroupId()
            //开锁多人场景
            AdShowManager.showRewardAd(
                this,
                object : RewardAdStateDelegate(
                    adsViewModel,
                    AdTrigger.AI_CREATE_SCENE_UNLOCK.value, //任务标识ID
                    adGroupId,
                    false,
                    0,
                    loadingDialog,
                    { viewModel.multiSceneUnlockEnter(adGroupId) }
                ) {

                },
                false
            )
        }
    }

}
