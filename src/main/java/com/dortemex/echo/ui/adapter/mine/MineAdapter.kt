/*
 * Binds the user's role list to avatar tiles; each tile loads its avatar and reports its position
 * and data when tapped. setData stores the list without notifying, so the screen must refresh
 * after calling it. The click listener is read at click time, so it can be set before or after
 * binding.
 */
package com.dortemex.echo.ui.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.user.MyRoleListData
import com.dortemex.echo.databinding.ItemMineBinding

/** The Mine tab's row of my roles: one avatar each. */
class MineAdapter(val mContext: Context) : RecyclerView.Adapter<MineAdapter.MyHolder>() {

    private var dataBean: List<MyRoleListData> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: List<MyRoleListData>) {
        // Stored by reference, so later edits to the list show only after a refresh.
        this.dataBean = dataBean
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(ItemMineBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean[position]
        GlideUtil.loadImage(mContext, data.avatar, holder.binding.img)
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position, data) }
    }

    override fun getItemCount(): Int = dataBean.size

    class MyHolder(val binding: ItemMineBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: MyRoleListData?)
    }
}
