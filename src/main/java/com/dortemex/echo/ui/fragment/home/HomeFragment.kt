/*
 * Hosts two child fragments in one container and toggles the user's gender preference. Child
 * fragments are switched with show and hide, so each keeps its state. A tap on the gender area
 * sends the opposite gender to the view model and shows the loading dialog. The observed result
 * then saves the new value under "GENDER", updates the label and asks the activity to refresh. The
 * stored code (1 male, otherwise female) and the API code (1 male, 2 female) differ, and
 * pendingGenderApi bridges them.
 */
package com.dortemex.echo.ui.fragment.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dortemex.echo.R
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.base.BaseFragment
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.databinding.FragmentHomeBinding
import com.dortemex.echo.ui.activity.MainActivity
import com.dortemex.echo.viewmodel.home.HomeViewModel

class HomeFragment : BaseFragment<FragmentHomeBinding, HomeViewModel>() {

    private val TAG = "HomeFragment"

    // 记录本次触发的是哪个性别请求接口的 gender 值：1=男生 2=女生
    private var pendingGenderApi: Int = 1

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.updateGenderResult.observe(viewLifecycleOwner) { success ->
            if (success) {
                // The observed value only says whether the update succeeded, so the requested
                // gender comes from pendingGenderApi, which the click handler sets before calling
                // updateGender.
                val gender = pendingGenderApi
                // 刷新本地显示值和 SP
                val displayGender = if (gender == 1) 1 else 0
                SpUtil.putInt(mContext, "GENDER", displayGender)
                updateGenderText(displayGender)
                // 通知子 Fragment 刷新
                (activity as? MainActivity)?.refreshGenderRequests()
                ToastUtil.showMessage("性别修改成功")
                (activity as BaseActivity<*, *>).loadingDialog.dismiss()
            } else {
                ToastUtil.showMessage("性别修改失败")
                (activity as? BaseActivity<*, *>)?.loadingDialog?.dismiss()
            }
        }
    }

    override fun initData() {
        super.initData()
        val savedGender = SpUtil.getInt(mContext, "GENDER", 0)
        updateGenderText(savedGender)
        // 默认进入 SelectFragment
        if (childFragmentManager.findFragmentByTag(TAG_SELECT) == null) {
            showFragment(SelectFragment(), TAG_SELECT)
        }
    }

    override fun initClick() {
        super.initClick()

        // Select 按钮
        binding.selectBtn.setOnClickListener {
            binding.selectBtn.setImageResource(R.drawable.ic_home_select_true)
            binding.allBtn.setImageResource(R.drawable.ic_home_all_false)
            showFragment(SelectFragment(), TAG_SELECT)
        }

        // All 按钮
        binding.allBtn.setOnClickListener {
            binding.selectBtn.setImageResource(R.drawable.ic_home_select_false)
            binding.allBtn.setImageResource(R.drawable.ic_home_all_true)
            showFragment(AllFragment(), TAG_ALL)
        }

        // 性别切换
        binding.genderLayout.setOnClickListener {
            // Example: a stored 1 (male) gives pendingGenderApi 2; a stored 0 or no saved value
            // gives 1, so the first tap requests male.
            val current = SpUtil.getInt(mContext, "GENDER", 0)
            // 男->女(gender=0), 女->男(gender=1)
            pendingGenderApi = if (current == 1) 2 else 1   // API参数：2=女生, 1=男生
            viewModel.updateGender(pendingGenderApi)
            (activity as BaseActivity<*,*>).loadingDialog.show()
        }
    }

    /**
     * 通知所有已添加的子 Fragment 刷新
     */
    fun refreshGenderRequests() {
        childFragmentManager.fragments.forEach { f ->
            if (f.isAdded) {
                when (f) {
                    is SelectFragment -> f.refresh()
                    is AllFragment    -> f.refresh()
                }
            }
        }
    }

    private fun updateGenderText(gender: Int) {
        // Any value but 1, including the default 0, shows the female label.
        binding.genderText.text = if (gender == 1) "男生" else "女生"
    }

    /**
     * When a fragment already exists under the tag, it is reused and the instance passed in is
     * discarded; a new one is added to R.id.frame only the first time. Every other added child is
     * hidden in the same transaction, so only the target stays shown.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        val existingFragment = childFragmentManager.findFragmentByTag(tag)
        val targetFragment = existingFragment ?: fragment

        val transaction = childFragmentManager.beginTransaction()
        if (existingFragment == null) {
            transaction.add(R.id.frame, targetFragment, tag)
        } else {
            transaction.show(existingFragment)
        }
        childFragmentManager.fragments
            .filter { it != targetFragment && it.isAdded }
            .forEach { transaction.hide(it) }
        transaction.commit()
    }

    companion object {
        private const val TAG_SELECT = "SelectFragment"
        private const val TAG_ALL = "AllFragment"
    }
}
