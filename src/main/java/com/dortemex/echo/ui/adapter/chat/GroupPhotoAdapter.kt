/*
 * Shows a list of image resources in which locked entries are drawn blurred with a lock icon and
 * unlocked ones plainly. Tapping an unlocked entry makes it the single selected row, marked by the
 * select overlay. setData swaps in a new list and clears that selection. Every tap, locked or not,
 * also goes to the optional listener. Selection is kept as a position only, so it marks whatever
 * item sits at that index.
 */
package com.dortemex.echo.ui.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil

class GroupPhotoAdapter(val mContext: Context): RecyclerView.Adapter<GroupPhotoAdapter.MyHolder>() {
    var dataBean: MutableList<GroupPhotoItem> = mutableListOf()
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * -1 means no row is selected. Only setData and clicks on unlocked rows change it, though
     * callers can read it.
     */
    var selectPosition = -1
        private set

    fun setData(data: MutableList<GroupPhotoItem>) {
        // Keeps the caller's list object itself, so the adapter and the caller share one list.
        dataBean = data
        selectPosition = -1
        notifyDataSetChanged()
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.img)
        val lock: ImageView = itemView.findViewById(R.id.lock)
        val select: RelativeLayout = itemView.findViewById(R.id.select)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_group_photo, parent, false)
        return MyHolder(layoutView)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean[position]
        // Unlocked items show the plain resource, after any blur still loading for a recycled row
        // is cancelled. Locked items are blurred and get the lock icon below.
        if (item.isUnlocked) {
            Glide.with(mContext).clear(holder.img)
            holder.img.setImageResource(item.resId)
        } else {
            // 使用 Glide 加载图片并打上毛玻璃效果
            GlideUtil.loadResourceBlur(mContext, item.resId, holder.img)
        }
        holder.lock.visibility = if (item.isUnlocked) View.GONE else View.VISIBLE
        // Only the row whose position equals selectPosition shows the overlay, so with -1 no row
        // shows it.
        holder.select.visibility = if (selectPosition == position) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // An unlocked item becomes the selected one. Passes the position and item from the
            // latest bind of this row.
            if (item.isUnlocked) {
                selectPosition = position
                // Rebinding every row lets the old selected row hide its overlay. For example,
                // tapping row 3 while row 1 is selected redraws both rows.
                notifyDataSetChanged()
            }
            // Runs for locked items too, after any selection change.
            mOnItemClickListener?.onItemClick(it, position, item)
        }
    }

    override fun getItemCount(): Int = dataBean.size

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, data: GroupPhotoItem)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }
}
