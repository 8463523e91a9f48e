/*
 * Shows the square's tab labels, with the selected one in white and underlined and the rest in
 * color_9 with the underline hidden. selectedPosition starts at 0, so the first tab is selected
 * before any click. updateData replaces the labels and redraws them but keeps the selected index.
 * A click stores the index and redraws every tab, because the previously selected tab must be
 * repainted too, and then tells the listener.
 */
package com.dortemex.echo.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R

/**
 * The square's class tabs (人气榜, 多人场景, 剧情故事). A click selects the tab before the listener
 * hears of it.
 */
class SquareClassTabAdapter(val mContext: Context) : RecyclerView.Adapter<SquareClassTabAdapter.MyHolder>() {
    private var dataBean: MutableList<String> = ArrayList()
    /**
     * Not reset by updateData, so if the new list is shorter than this index, no tab appears
     * selected.
     */
    private var selectedPosition = 0
    private var mOnItemClickListener: OnItemClickListener? = null

    fun updateData(dataBean: MutableList<String>) {
        this.dataBean = dataBean
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_square_class_tab, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val selected = position == selectedPosition
        holder.text.text = dataBean[position]
        holder.text.setTextColor(ContextCompat.getColor(mContext, if (selected) R.color.white else R.color.color_9))
        // INVISIBLE keeps the underline's space, so a tab's height does not change with the
        // selection.
        holder.line.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            // The label is read from dataBean at click time, while position is the one captured
            // when the row was bound.
            mOnItemClickListener?.onItemClick(it, position, dataBean[position])
        }
    }

    override fun getItemCount(): Int = dataBean.size

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, text: String?)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.text)!!
        val line: View = itemView.findViewById(R.id.line)!!
    }
}
