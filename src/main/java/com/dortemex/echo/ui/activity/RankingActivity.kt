/*
 * Loads the intimacy ranking for one role and shows it. initData reads the role id and calls
 * intimacyRank, and the intimacyRankResult observer fills the header, the list and the user's own
 * row. The id in aiAdConfigId is shared state: picking another role in RankSelectAIDialog
 * overwrites it, and pull-to-refresh and a successful nickname change both reload the ranking with
 * whatever id it holds at that moment. Errors from apiException stop the refresh spinner and show
 * a toast.
 */
package com.dortemex.echo.ui.activity

import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.IntimacyConfigUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.databinding.ActivityRankingBinding
import com.dortemex.echo.ui.adapter.rank.IntimacyRankingAdapter
import com.dortemex.echo.ui.dialog.chat.ChangeAppellationDialog
import com.dortemex.echo.ui.dialog.rank.RankSelectAIDialog
import com.dortemex.echo.viewmodel.RankingViewModel

/**
 * 亲密度排行榜：某个角色（extra aiAdConfigId）的用户亲密度排名和自己的名次；可切换角色、改昵称。
 */
class RankingActivity : BaseActivity<ActivityRankingBinding, RankingViewModel>() {

    /**
     * Empty when the extra is absent, and intimacyRank is then called with that empty id.
     */
    private var aiAdConfigId: String = ""
    private val rankingAdapter by lazy { IntimacyRankingAdapter(this) }
    private var selectAIDialog: RankSelectAIDialog? = null
    private var changeNameDialog: ChangeAppellationDialog? = null

    override fun getViewBinding() = ActivityRankingBinding.inflate(layoutInflater)

    override fun getViewModelClass() = RankingViewModel::class.java

    override fun initObserver() {
        viewModel.intimacyRankResult.observe(this) {
            binding.refreshLayout.finishRefresh()
            GlideUtil.loadImage(this, it.avatar, binding.aiImg)
            binding.aiName.text = it.aiName
            // The whole list is replaced and fully redrawn on each result, so a refresh or role
            // switch shows only the new data.
            rankingAdapter.dataBean = it.list
            rankingAdapter.notifyDataSetChanged()
            // Without mine, the user's row keeps what the previous result put there, or the layout
            // defaults on the first load.
            it.mine?.let { mine ->
                binding.tvRankingNumber.text = mine.rank.toString()
                GlideUtil.loadImage(this, mine.avatar, binding.mineHeadImg)
                binding.nickName.text = mine.nickname
                binding.userId.text = "ID：${mine.userId}"
                // The level label comes from the intimacy value; a null config leaves the text
                // blank.
                binding.name.text = IntimacyConfigUtil.getIntimacyConfig(mine.intimacyValue)?.name
                binding.intimacyValue.text = mine.intimacyValue.toString()
            }
        }
        viewModel.intimacyListResult.observe(this) {
            // A new dialog is built on every intimacyListResult, so each tap on selectAi fetches
            // the role list again before anything is shown.
            selectAIDialog = RankSelectAIDialog(this, it).apply {
                tipListener = object : RankSelectAIDialog.TipListener {
                    override fun sure(aiId: String) {
                        dismiss()
                        // The id is stored before the request so that later refreshes and the
                        // reload after a nickname change use the chosen role.
                        aiAdConfigId = aiId
                        viewModel.intimacyRank(aiId)
                    }
                }
                show()
            }
        }
        viewModel.userInfoUpdateResult.observe(this) {
            ToastUtil.showMessage("昵称修改成功")
            changeNameDialog?.dismiss()
            // Reloads the ranking so the user's row shows the new nickname.
            viewModel.intimacyRank(aiAdConfigId)
        }
        viewModel.apiException.observe(this) {
            // Finishing the refresh here keeps the spinner from staying up when the request fails.
            binding.refreshLayout.finishRefresh()
            ToastUtil.showMessage(it.message)
        }
    }

    override fun initData() {
        aiAdConfigId = intent.getStringExtra("aiAdConfigId") ?: ""
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = rankingAdapter
        viewModel.intimacyRank(aiAdConfigId)
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        binding.refreshLayout.setOnRefreshListener { viewModel.intimacyRank(aiAdConfigId) }
        binding.selectAi.setOnClickListener { viewModel.intimacyList() }
        binding.changeNickname.setOnClickListener {
            changeNameDialog = ChangeAppellationDialog(this).apply {
                setTipListener(object : ChangeAppellationDialog.TipListener {
                    override fun close() {}
                    override fun sure(nicknameStr: String) {
                        viewModel.userInfoUpdate(nicknameStr)
                    }
                    override fun showNativeAdView(nativeAdView: FrameLayout?) {}
                })
                show()
            }
        }
    }
}
