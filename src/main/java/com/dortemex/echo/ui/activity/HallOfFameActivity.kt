/*
 * Hall of fame screen that opens the shared feedback dialog and submits its answers through
 * MainViewModel. Its listener is registered with FeedbackManage in onResume and removed in
 * onPause, so confirmations reach it only while it is in front.
 */
package com.dortemex.echo.ui.activity

import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.databinding.ActivityHallOfFameBinding
import com.dortemex.echo.manage.FeedbackManage
import com.dortemex.echo.viewmodel.MainViewModel

/**
 * The hall of fame; its feedback button asks which famous people the user wants to chat with.
 */
class HallOfFameActivity : BaseActivity<ActivityHallOfFameBinding, MainViewModel>() {

    private val feedbackListener = object : FeedbackManage.FeedbackListener {
        override fun sure(peopleStr: String?, sceneStr: String?, halloffameStr: String?) {
            // Null fields become empty strings, so the view model always receives three non-null
            // values.
            viewModel.submitUserFeedback(peopleStr ?: "", sceneStr ?: "", halloffameStr ?: "")
        }
    }

    override fun getViewBinding() = ActivityHallOfFameBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun initObserver() {
        viewModel.submitUserFeedbackResult.observe(this) {
            // A false result shows nothing.
            if (it) ToastUtil.showMessage("反馈成功")
        }
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        binding.btnFeedback.setOnClickListener { FeedbackManage.showFeedbackDialog(this) }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so at most one registration of this listener exists
        // while the screen is resumed.
        FeedbackManage.addFeedbackListener(feedbackListener)
    }

    override fun onPause() {
        super.onPause()
        FeedbackManage.removeFeedbackListener(feedbackListener)
    }
}
