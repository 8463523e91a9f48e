/*
 * Lists a role's moments. initData requests them for the aiId in the arguments, and the observer
 * rebuilds the column in mainLl by hand on each result. Each moment becomes a white text view with
 * its time and text on two lines, followed by a cropped image loaded by GlideUtil.
 */
package com.dortemex.echo.ui.fragment.role

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dortemex.echo.R
import com.dortemex.echo.common.base.BaseFragment
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.databinding.FragmentFriendBinding
import com.dortemex.echo.viewmodel.role.RoleCenterViewModel

/**
 * 朋友圈：已解锁角色的动态，每条为时间、文字和配图。
 */
class FriendFragment : BaseFragment<FragmentFriendBinding, RoleCenterViewModel>() {

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFriendBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = RoleCenterViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        viewModel.momentsGetResult.observe(this) { data ->
            binding.mainLl.removeAllViews()
            data.moments.forEach { moment ->
                binding.mainLl.addView(TextView(mContext).apply {
                    text = "${moment.publishTime}\n${moment.content}"
                    setTextColor(ContextCompat.getColor(mContext, R.color.white))
                })
                val img = ImageView(mContext).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
                // Full width and twice the dp_100 dimension high; CENTER_CROP fills that box
                // whatever the image ratio.
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp_100) * 2)
                // dp_8 above and twice dp_8 below, which separates the image from the next
                // moment's text.
                lp.setMargins(0, resources.getDimensionPixelSize(R.dimen.dp_8), 0, resources.getDimensionPixelSize(R.dimen.dp_8) * 2)
                binding.mainLl.addView(img, lp)
                GlideUtil.loadImage(mContext, moment.imageUrl, img)
            }
        }
    }

    override fun initData() {
        super.initData()
        // A fragment built without newInstance sends an empty id.
        viewModel.momentsGet(arguments?.getString(ARG_AI_ID) ?: "")
    }

    companion object {
        private const val ARG_AI_ID = "aiId"

        fun newInstance(aiId: String) = FriendFragment().apply {
            arguments = Bundle().apply { putString(ARG_AI_ID, aiId) }
        }
    }
}
