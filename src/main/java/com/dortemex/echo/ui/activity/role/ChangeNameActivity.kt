/*
 * Sets the role's exclusive name for the user. initData shows the role from the extras and keeps
 * its id, save sends the trimmed input with that id, and a successful save shows a toast and
 * closes the screen. An error only shows a toast and leaves the screen open for another try.
 */
package com.dortemex.echo.ui.activity.role

import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.databinding.ActivityChangeNameBinding
import com.dortemex.echo.viewmodel.RoleActionViewModel

/**
 * 专属身份：设置角色（extra aiAdConfigId，可带 aiAdConfigName、aiAdConfigImg）对你的专属称呼。
 */
class ChangeNameActivity : BaseActivity<ActivityChangeNameBinding, RoleActionViewModel>() {

    private var aiAdConfigId: String = ""

    override fun getViewBinding() = ActivityChangeNameBinding.inflate(layoutInflater)

    override fun getViewModelClass() = RoleActionViewModel::class.java

    override fun initObserver() {
        viewModel.exclusiveCallNameSaveResult.observe(this) {
            ToastUtil.showMessage("专属身份设置成功")
            finish()
        }
        viewModel.apiException.observe(this) { ToastUtil.showMessage(it.message) }
    }

    override fun initData() {
        // Empty when the extra is absent, and it is still sent on save.
        aiAdConfigId = intent.getStringExtra("aiAdConfigId") ?: ""
        binding.name.text = intent.getStringExtra("aiAdConfigName")
        GlideUtil.loadImage(this, intent.getStringExtra("aiAdConfigImg"), binding.headImg)
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        binding.save.setOnClickListener {
            // Trimming first means input made only of spaces counts as empty and is not sent.
            val callName = binding.nickname.text.toString().trim()
            if (callName.isEmpty()) ToastUtil.showMessage("请输入TA对你的专属称呼")
            else viewModel.exclusiveCallNameSave(aiAdConfigId, callName)
        }
    }
}
