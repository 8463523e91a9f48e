/*
 * Binds role cards in a RecyclerView from a list of PlazaPopularityData, each row inflated from
 * item_home_all and wrapped in a MyHolder that looks up its child views once. Data comes in
 * through setData, which makes the caller's list the adapter's backing list, or through addData,
 * which appends to that same list. Neither method notifies RecyclerView, so the caller must
 * trigger a refresh after either one. onBindViewHolder loads the cover and avatar through
 * GlideUtil, formats popularity, fills the labels and wires three click targets to the listener
 * registered with setOnItemClickListener.
 */
package com.dortemex.echo.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.labels.LabelsView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.square.PlazaPopularityData

class SquareRoleAdapter(val mContext: Context) : RecyclerView.Adapter<SquareRoleAdapter.MyHolder>() {
    var dataBean: MutableList<PlazaPopularityData> = ArrayList()

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: MutableList<PlazaPopularityData>) {
        this.dataBean = dataBean
    }

    fun addData(dataBean: List<PlazaPopularityData>) {
        this.dataBean.addAll(dataBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_all, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = dataBean[position]

        // 视频地址取首帧作为封面图
        // Only URLs ending in .mp4, matched case-insensitively, get the suffix; other URLs and
        // null reach GlideUtil unchanged.
        var url = bean?.bigImage
        if (url != null) {
            if (url.endsWith(".mp4", ignoreCase = true)) {
                url = url + ("?vframe/jpg/offset/0")
            }
        }
        GlideUtil.loadImage(mContext, url, holder.img)

        GlideUtil.loadImage(mContext, bean?.avatar, holder.headImg)

        // 名称和介绍 (安全调用)
        holder.name.text = bean?.aiName
        holder.details.text = bean?.introduction

        // 人气值处理 (安全调用)
        val popularity = bean?.popularity ?: 0
        holder.hot.text = if (popularity >= 10000) {
            String.format("%.1fW人气", popularity / 10000.0)
        } else {
            "${popularity}人气"
        }

        // 标签处理 (安全调用)
        holder.labelView.setLabels(bean?.tags)
        FontManager.applyFont(holder.labelView, FontManager.REGULAR)

        // 点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                mOnItemClickListener!!.onItemClick(it, position, bean)
            }
            holder.addHarem.setOnClickListener {
                mOnItemClickListener!!.addHarem(it, position, bean)
            }
            holder.friend.setOnClickListener {
                mOnItemClickListener!!.friend(it, position, bean)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (dataBean != null) {
            dataBean!!.size
        } else 0
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        // item被点击
        fun onItemClick(view: View?, position: Int, dataBean: PlazaPopularityData)
        // 添加后宫
        fun addHarem(view: View?, position: Int, dataBean: PlazaPopularityData) {}
        // 加好友
        fun friend(view: View?, position: Int, dataBean: PlazaPopularityData) {}
    }

    /**
     * All child views are found once at construction, so each bind reuses the same references
     * instead of searching the view tree again.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        var headImg: ImageView
        var name: TextView
        var hot: TextView   // 热度
        var addHarem: ImageView  // 加入后宫
        var friend: ImageView  // 加好友
        var details: TextView  // 人物简介
        var labelView: LabelsView  // 标签

        init {
            img = itemView.findViewById(R.id.img)
            headImg = itemView.findViewById(R.id.headImg)
            name = itemView.findViewById(R.id.name)
            hot = itemView.findViewById(R.id.hot)
            addHarem = itemView.findViewById(R.id.addHarem)
            friend = itemView.findViewById(R.id.friend)
            details = itemView.findViewById(R.id.details)
            labelView = itemView.findViewById(R.id.labelView)
        }
    }
}
