/*
 * Offers three ways to raise intimacy with one AI. The chat button replays the host's start-chat
 * button. The ad button plays a reward ad and then asks its own view model for a boost. The VIP
 * button opens VipActivity. A boost result shows a toast with the added value and then runs the
 * host's callback.
 */
package com.dortemex.echo.ui.fragment.role

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.databinding.FragmentIntimacyBinding
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.viewmodel.role.RoleCenterViewModel

/**
 * 提升亲密度：去聊天、看视频涨亲密度、开通会员。Its view model stays private, so the host's
 * setOnIntimacyBoostSuccess callback reaches the host's own view model.
 */
class IntimacyFragment : Fragment() {
    private lateinit var binding: FragmentIntimacyBinding
    /**
     * ViewModelProvider(this) scopes it to this fragment; it is created on first use in
     * onViewCreated.
     */
    private val viewModel by lazy { ViewModelProvider(this)[RoleCenterViewModel::class.java] }
    private var onIntimacyBoostSuccess: (() -> Unit)? = null

    /** Called after an ad boost so the host can show the new intimacy. */
    fun setOnIntimacyBoostSuccess(callback: () -> Unit) {
        onIntimacyBoostSuccess = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentIntimacyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val aiId = arguments?.getString(ARG_AI_ID) ?: ""
        // Observed with viewLifecycleOwner, so results stop arriving once the view is destroyed;
        // with no callback set, only the toast shows.
        viewModel.intimacyBoostByAdResult.observe(viewLifecycleOwner) {
            ToastUtil.showMessage("亲密度+${it.addValue}")
            onIntimacyBoostSuccess?.invoke()
        }
        // 与页面底部“开始聊天”相同（含解锁检查）
        binding.chat.setOnClickListener { requireActivity().findViewById<View>(R.id.startChat)?.performClick() }
        binding.lookAds.setOnClickListener {
            // A fresh id for each tap; the same id goes to the ad delegate and to the boost
            // request, so both refer to the same ad.
            val groupId = AdIdGenerator.generateIdForAdGroupId()
            // The cast requires the host to be a BaseActivity, whose loadingDialog the delegate
            // receives.
            AdShowManager.showRewardAd(
                requireActivity(),
                object : RewardAdStateDelegate(
                    App.adsViewModel,
                    AdTrigger.AI_INTIMACY_EXPLAIN.value,
                    groupId,
                    false,
                    0,
                    (activity as BaseActivity<*, *>).loadingDialog,
                    { viewModel.intimacyBoostByAd(aiId, groupId) }
                ) {},
                false
            )
        }
        binding.openVip.setOnClickListener { startActivity(Intent(requireContext(), VipActivity::class.java)) }
    }

    companion object {
        private const val ARG_AI_ID = "aiId"

        fun newInstance(aiId: String) = IntimacyFragment().apply {
            arguments = Bundle().apply { putString(ARG_AI_ID, aiId) }
        }
    }
}
