/*
 * Fills a RecyclerView row of roles from popularity data, with one avatar and name per item.
 * setData stores the list and setOnItemClickListener stores the callback. Each bind loads the
 * avatar through GlideUtil, shows aiName and forwards clicks with the view, the position and the
 * item. The adapter never reloads itself, so callers notify it after replacing the data.
 */
package com.dortemex.echo.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.square.PlazaPopularityData

/**
 * The guess-you-like row: one avatar and name per role.
 */
class SquareTopRecommendAdapter(val mContext: Context) : RecyclerView.Adapter<SquareTopRecommendAdapter.MyHolder>() {
    /**
     * Empty until setData, giving an item count of zero.
     */
    private var dataBean: List<PlazaPopularityData> = ArrayList()
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: List<PlazaPopularityData>) {
        this.dataBean = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_square_top_recommend, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = dataBean[position]
        // The image loads with the adapter's own context, not the parent view's.
        GlideUtil.loadImage(mContext, bean.avatar, holder.headImg)
        holder.name.text = bean.aiName
        // With no listener set, tapping an item has no effect.
        holder.itemView.setOnClickListener { mOnItemClickListener?.onItemClick(it, position, bean) }
    }

    override fun getItemCount(): Int = dataBean.size

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: PlazaPopularityData)
    }

    /**
     * Each view is looked up once per holder; the !! makes a layout missing headImg or name fail
     * when the holder is created.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headImg: ImageView = itemView.findViewById(R.id.headImg)!!
        val name: TextView = itemView.findViewById(R.id.name)!!
    }
}
