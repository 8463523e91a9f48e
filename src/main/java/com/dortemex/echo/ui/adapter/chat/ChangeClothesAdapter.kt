/*
 * Shows a grid of album photos for changing outfits, loading each image by URL into a view-binding
 * layout. The screen passes the list with setData and refreshes the view itself. It then receives
 * the tapped photo's position and data through the listener set by setOnItemClickListener.
 */
package com.dortemex.echo.ui.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.role.AlbumListData
import com.dortemex.echo.databinding.ItemChangeClothesBinding

/**
 * 换装：可选的私密相册照片。
 */
class ChangeClothesAdapter(private val mContext: Context) : RecyclerView.Adapter<ChangeClothesAdapter.MyHolder>() {

    private var dataBean: MutableList<AlbumListData> = mutableListOf()
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: MutableList<AlbumListData>) {
        // Keeps the given list by reference and does not notify, so the caller refreshes after
        // calling this.
        this.dataBean = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyHolder(ItemChangeClothesBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean[position]
        GlideUtil.loadImage(mContext, data.imageUrl, holder.binding.img)
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener { mOnItemClickListener?.onItemClick(it, position, data) }
    }

    override fun getItemCount() = dataBean.size

    class MyHolder(val binding: ItemChangeClothesBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, data: AlbumListData)
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
