/*
 * Shows a role's profile. initData requests the detail for the aiId in the arguments, and the
 * observer fills in the introduction, the tag list and a text block of labelled facts.
 */
package com.dortemex.echo.ui.fragment.role

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dortemex.echo.common.base.BaseFragment
import com.dortemex.echo.databinding.FragmentInfoBinding
import com.dortemex.echo.viewmodel.role.RoleCenterViewModel

/**
 * 人物资料：简介、性格标签和身高、年龄等信息。
 */
class InfoFragment : BaseFragment<FragmentInfoBinding, RoleCenterViewModel>() {

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentInfoBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = RoleCenterViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        viewModel.characterDetailResult.observe(this) {
            binding.roleDesc.text = it.introduction
            binding.labelsView.setLabels(it.personaTags)
            // Keeps only given, non-empty measures: bust "86", waist null, hip "" gives "86",
            // while "86", "60", "88" gives "86/60/88". Height gains "cm" only when non-empty, and
            // each kept pair becomes a "key：value" line.
            val figure = listOfNotNull(it.bust, it.waist, it.hip).filter { v -> v.isNotEmpty() }.joinToString("/")
            // 空的条目不显示
            binding.tvInfo.text = listOf(
                "身高" to it.height?.takeIf { h -> h.isNotEmpty() }?.let { h -> "${h}cm" }, "年龄" to it.age,
                "三围" to figure, "生日" to it.birthday, "星座" to it.constellation, "MBTI" to it.mbti
            ).filter { (_, v) -> !v.isNullOrEmpty() }.joinToString("\n") { (k, v) -> "$k：$v" }
        }
    }

    override fun initData() {
        super.initData()
        // Without arguments, the request uses an empty id.
        viewModel.characterDetail(arguments?.getString(ARG_AI_ID) ?: "")
    }

    companion object {
        private const val ARG_AI_ID = "aiId"

        fun newInstance(aiId: String) = InfoFragment().apply {
            arguments = Bundle().apply { putString(ARG_AI_ID, aiId) }
        }
    }
}
