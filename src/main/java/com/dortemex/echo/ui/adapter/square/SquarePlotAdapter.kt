/*
 * Binds a list of stories into item_square_plot cards for a RecyclerView. The caller hands the
 * list in through setData and a click listener through setOnItemClickListener. Each bind fills one
 * card from the story at that position and wires the card's click to pass the view, the position
 * and the story on. Nothing here reloads the list, so the caller refreshes the adapter after
 * setData.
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
import com.dortemex.echo.data.model.remote.square.StoryListData

/**
 * Story cards in item_square_plot; a story the user has a room in reads 继续剧情.
 */
class SquarePlotAdapter(val mContext: Context) : RecyclerView.Adapter<SquarePlotAdapter.MyHolder>() {
    /**
     * Starts empty, so getItemCount is zero until setData is called.
     */
    private var dataBean: List<StoryListData> = ArrayList()
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Keeps the given list by reference and issues no notify call, so the rows only change after
     * the caller notifies the adapter.
     */
    fun setData(dataBean: List<StoryListData>) {
        this.dataBean = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_square_plot, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = dataBean[position]
        GlideUtil.loadImage(mContext, bean.coverUrl, holder.img)
        holder.title.text = bean.storyName
        holder.details.text = bean.description
        // A zero roomId gets the other label, 开始剧情.
        holder.type.text = if (bean.roomId != 0) "继续剧情" else "开始剧情"
        // Hidden on every bind, so no story shows a hot count in this list.
        holder.hotCount.visibility = View.GONE
        holder.labelView.setLabels(bean.tags)
        // Runs on every bind after setLabels, so the font covers the labels just set for this
        // story.
        FontManager.applyFont(holder.labelView, FontManager.REGULAR)
        // The listener is read at click time, so one set after binding still receives clicks; with
        // none set, a tap does nothing.
        holder.itemView.setOnClickListener { mOnItemClickListener?.onItemClick(it, position, bean) }
    }

    override fun getItemCount(): Int = dataBean.size

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: StoryListData)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.img)!!
        val title: TextView = itemView.findViewById(R.id.title)!!
        val details: TextView = itemView.findViewById(R.id.details)!!
        val labelView: LabelsView = itemView.findViewById(R.id.labelView)!!
        val hotCount: TextView = itemView.findViewById(R.id.hotCount)!!
        val type: TextView = itemView.findViewById(R.id.type)!!
    }
}
