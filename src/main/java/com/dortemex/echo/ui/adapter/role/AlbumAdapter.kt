/*
 * Binds the private album's photos, choosing for each photo between a plain image load and a
 * blurred one, and showing the lock overlay on locked photos. Locked and unlocked photos report
 * clicks to the same listener with the position and data, so the screen tells them apart through
 * unlocked. setData stores the list without notifying.
 */
package com.dortemex.echo.ui.adapter.role

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.role.AlbumListData
import com.dortemex.echo.databinding.ItemAlbumBinding

/**
 * 私密相册：已解锁的照片清晰显示，未解锁的模糊并带锁。
 */
class AlbumAdapter(val mContext: Context) : RecyclerView.Adapter<AlbumAdapter.MyHolder>() {
    private var dataBean: List<AlbumListData> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: List<AlbumListData>) {
        this.dataBean = dataBean
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(ItemAlbumBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean[position]
        // Both load branches and the lock visibility run on every bind, so a recycled tile never
        // keeps the previous photo's blur or lock.
        if (data.unlocked) {
            GlideUtil.loadImage(mContext, data.imageUrl, holder.binding.img)
        } else {
            GlideUtil.loadImageBlur(mContext, data.imageUrl, holder.binding.img)
        }
        holder.binding.lock.visibility = if (data.unlocked) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position, data) }
    }

    override fun getItemCount(): Int = dataBean.size

    class MyHolder(val binding: ItemAlbumBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, data: AlbumListData)
    }
}
