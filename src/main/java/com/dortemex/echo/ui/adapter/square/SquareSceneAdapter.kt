/*
 * Binds scene cards in a RecyclerView from a list of MultiSceneData, each row inflated from
 * item_square_plot and held in a MyHolder with cached views. setData makes the caller's list the
 * backing list and addData appends to it; neither notifies RecyclerView, so the caller must
 * refresh afterwards. Binding builds the cover URL, the popularity text and a player-count label
 * derived from sceneType, then fills the labels and sets a single item click.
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
import com.dortemex.echo.data.model.remote.square.MultiSceneData

class SquareSceneAdapter(val mContext: Context) : RecyclerView.Adapter<SquareSceneAdapter.MyHolder>() {
    var dataBean: MutableList<MultiSceneData> = ArrayList()

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: MutableList<MultiSceneData>) {
        this.dataBean = dataBean
    }

    fun addData(dataBean: List<MultiSceneData>) {
        this.dataBean.addAll(dataBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_square_plot, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = dataBean[position]

        // 视频地址取首帧作为封面图
        var url = bean.sceneBg
        // Only a non-null sceneBg ending in .mp4, matched case-insensitively, gets the frame
        // suffix before it is loaded.
        if (url != null) {
            if (url.endsWith(".mp4", ignoreCase = true)) {
                url = url + ("?vframe/jpg/offset/0")
            }
        }
        GlideUtil.loadImage(mContext, url, holder.img)

        holder.title.text = bean?.sceneName
        holder.details.text = bean?.sceneDescription
        // 人气值处理 (安全调用 bean?.)
        val popularity = bean?.popularity ?: 0
        holder.hotCount.text = if (popularity >= 10000) {
            String.format("%.1f万", popularity / 10000.0)
        } else {
            popularity.toString()
        }

        // 类型
        if (bean.sceneType?.takeLast(1) == "2") {
            holder.type.text = "双人"
        } else if (bean.sceneType?.takeLast(1) == "3") {
            holder.type.text = "三人"
        } else {
            holder.type.text = ""
        }


        // 标签处理 (安全调用)
        holder.labelView.setLabels(bean?.tags)
        FontManager.applyFont(holder.labelView, FontManager.REGULAR)


        // 点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener {
                // mOnItemClickListener!! 是安全的，因为它已经确保非 null
                mOnItemClickListener!!.onItemClick(it, position, bean)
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
        fun onItemClick(view: View?, position: Int, dataBean: MultiSceneData)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        var title:TextView  //标题
        var details:TextView  // 详情
        var labelView: LabelsView   // 标签
        var hotCount: TextView     // 热度
        var type: TextView     // 类型

        init {
            img = itemView.findViewById(R.id.img)
            title = itemView.findViewById(R.id.title)
            details = itemView.findViewById(R.id.details)
            labelView = itemView.findViewById(R.id.labelView)
            hotCount = itemView.findViewById(R.id.hotCount)
            type = itemView.findViewById(R.id.type)
        }
    }
}
