/*
 * Lists the harem roles for the bedtime feature, each with an avatar, a name and a tip that
 * depends on unlocked: 哄TA睡觉 when it is set, 看视频解锁 otherwise. setData redraws the whole list. A
 * click passes the row's data, locked or not, to a single listener, so telling the two cases apart
 * is left to that listener.
 */
package com.dortemex.echo.ui.adapter.harem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.harem.HaremSleepListData

/**
 * 哄睡列表：后宫里的角色，未解锁的标明需看视频。
 */
class SleepAdapter(val mContext: Context) : RecyclerView.Adapter<SleepAdapter.MyHolder>() {
    private var dataBean: List<HaremSleepListData> = emptyList()
    private var onItemClickListener: ((HaremSleepListData) -> Unit)? = null

    fun setData(dataBean: List<HaremSleepListData>) {
        // Keeps the caller's list by reference; because this method notifies, the screen needs no
        // separate refresh.
        this.dataBean = dataBean
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (HaremSleepListData) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sleep, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean[position]
        GlideUtil.loadImage(mContext, data.avatar, holder.avatar)
        holder.name.text = data.aiName
        holder.tip.text = if (data.unlocked) "哄TA睡觉" else "看视频解锁"
        // The whole item goes to the listener without a position, so the listener does not depend
        // on the list order.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(data) }
    }

    override fun getItemCount(): Int = dataBean.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)!!
        val name: TextView = itemView.findViewById(R.id.name)!!
        val tip: TextView = itemView.findViewById(R.id.tip)!!
    }
}
