/*
 * Shows tag options as labels and keeps one selected position. Binding draws the label at
 * selectedPosition with the highlighted background and white text, and every other label with the
 * plain pair. A click moves selectedPosition, redraws all rows and then tells the listener.
 * setSelectedPosition changes the highlight without any callback.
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
import com.dortemex.echo.data.model.remote.square.PlazaTagOptionsData

/**
 * The one-row tag strip. A click selects the tag before the listener hears of it.
 */
class SquareRightLabelAdapter(val mContext: Context) : RecyclerView.Adapter<SquareRightLabelAdapter.MyHolder>() {
    private var dataBean: List<PlazaTagOptionsData> = ArrayList()
    /**
     * Defaults to 0, so the first tag is highlighted until another is chosen; a value outside the
     * list highlights nothing.
     */
    private var selectedPosition = 0
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: List<PlazaTagOptionsData>) {
        this.dataBean = dataBean
    }

    /**
     * Does not redraw, so a caller changing the selection from outside must also notify the
     * adapter.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_square_right_label, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = dataBean[position]
        // Example: with selectedPosition 2, only the row at position 2 gets radius_100_796 and
        // white text, and all others get radius_100_262 and color_9.
        val selected = position == selectedPosition
        holder.label.text = bean.tagName
        holder.label.setBackgroundResource(if (selected) R.drawable.radius_100_796 else R.drawable.radius_100_262)
        holder.label.setTextColor(ContextCompat.getColor(mContext, if (selected) R.color.white else R.color.color_9))
        holder.itemView.setOnClickListener {
            selectedPosition = position
            // Rebinds every row so the old highlight is cleared at the same time as the new one is
            // drawn.
            notifyDataSetChanged()
            mOnItemClickListener?.onItemClick(it, position, bean)
        }
    }

    override fun getItemCount(): Int = dataBean.size

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: PlazaTagOptionsData)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.label)!!
    }
}
