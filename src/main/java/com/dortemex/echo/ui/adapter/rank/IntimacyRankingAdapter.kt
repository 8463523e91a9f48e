/*
 * Binds ranking rows from dataBean, a public list that the screen replaces directly. Nothing here
 * notifies, so the screen refreshes after assigning it. Each row shows the rank number, a badge,
 * the nickname, the intimacy and the avatar, and rows have no click handling.
 */
package com.dortemex.echo.ui.adapter.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.role.IntimacyRankItem
import com.dortemex.echo.databinding.ItemIntimacyRankingBinding

/**
 * 亲密度排行：名次、头像、昵称、亲密度；前三名带榜首标。
 */
class IntimacyRankingAdapter(private val mContext: Context) : RecyclerView.Adapter<IntimacyRankingAdapter.MyHolder>() {

    var dataBean: List<IntimacyRankItem> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyHolder(ItemIntimacyRankingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean[position]
        holder.binding.tvRankingNumber.text = item.rank.toString()
        // The badge shows for any rank of 3 or less, including 0 or negative values; INVISIBLE
        // keeps the badge's space, so the row layout does not shift.
        holder.binding.ivRankingIcon.visibility = if (item.rank <= 3) View.VISIBLE else View.INVISIBLE
        holder.binding.name.text = item.nickname
        holder.binding.intimacy.text = item.intimacyValue.toString()
        GlideUtil.loadImage(mContext, item.avatar, holder.binding.img)
    }

    override fun getItemCount() = dataBean.size

    class MyHolder(val binding: ItemIntimacyRankingBinding) : RecyclerView.ViewHolder(binding.root)
}
