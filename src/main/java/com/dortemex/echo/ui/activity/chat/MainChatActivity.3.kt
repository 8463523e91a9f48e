package com.dortemex.echo.ui.activity.chat

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortemex.echo.R
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.data.model.remote.system.GiftConfigData
import com.dortemex.echo.databinding.ActivityMainChatBinding
import com.dortemex.echo.ui.adapter.chat.InspirationSuggestionAdapter
import com.dortemex.echo.ui.adapter.chat.MainChatAdapter
import com.dortemex.echo.viewmodel.chat.ChatViewModel

class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    private lateinit var mainChatAdapter: MainChatAdapter

    lateinit var aiAdConfigId: String

    private var giftConfigList: GiftConfigData? = null

    private lateinit var inspirationAdapter: InspirationSuggestionAdapter

    override fun initData() {
        super.initData()
        aiAdConfigId = intent.getStringExtra("aiAdConfigId").toString()
        mainChatAdapter = MainChatAdapter(this, 1)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = mainChatAdapter

        // Captured once, before any insets arrive, so each inset pass adds to the layout's own
        // margin instead of piling onto the last lift.
        val initialBottomMargin =
            (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        val initialTopMargin =
            (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin

        // This runs again on every inset change, including each keyboard open or close. It then
        // collapses the bottom menu and the inspiration panel.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            binding.moreMenu.setImageResource(R.drawable.ic_square_add)
            binding.bottomMenu.visibility = View.GONE

            binding.inspiration.setImageResource(R.drawable.ic_more_send)
            binding.inspirationLayout.visibility = View.GONE
            // 处理键盘（ime() 包含键盘、导航键盘等）
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())

            // 处理系统栏（statusBars + navigationBars + captionBar）
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            val imeHeight = imeInsets.bottom
            // 安全区实际占用底部高度（系统栏底部）
            val safeAreaBottom = systemBars.bottom

            // 只有在 IME（键盘）可见并且高度大于 safeAreaBottom 时才抬高输入框
            val effectiveIme = if (imeHeight > safeAreaBottom) imeHeight - safeAreaBottom else 0

            // 抬高 bottomInputLayout（注意：这个 marginBottom 的基线要以安全区为基准）
            (binding.bottomInputLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The root already pads by the system-bar bottom, so only the keyboard height
                // above it is added. With a 900 px keyboard and a 120 px navigation bar, the
                // margin grows by 780.
                bottomMargin = initialBottomMargin + effectiveIme
                // Assigning the params back makes the view lay out again with the new margin.
                binding.bottomInputLayout.layoutParams = this
            }
            // 给整个 root 设置 padding — 左右及底部为系统栏
            view.setPadding(
                systemBars.left,
                0,
                systemBars.right,
                systemBars.bottom
            )

            // 顶部布局偏移（单独处理）
            (binding.topLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The root gets zero top padding, so only this layout moves below the status bar.
                topMargin = initialTopMargin + systemBars.top
                binding.topLayout.layoutParams = this
            }
            // 不消耗 insets，让 child 也能收到
            windowInsets
        }

        // This depends on aiAdConfigId being read from the intent above.
        viewModel.getAiAdConfig(aiAdConfigId)

        inspirationAdapter = InspirationSuggestionAdapter(
            onSendMessage = { message ->
                sendMessageDirectly(message)
                // 发送后隐藏建议列表
                binding.inspirationLayout.visibility = View.GONE
                binding.inspiration.setImageResource(R.drawable.ic_more_send)
            }
        )
        binding.inspirationRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.inspirationRecyclerView.adapter = inspirationAdapter

        FontManager.applyFont(binding.hotNum)
        FontManager.applyFont(binding.messageInput)
        viewModel.giftConfigList()
    }
}
