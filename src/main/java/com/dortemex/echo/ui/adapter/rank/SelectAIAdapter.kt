/*
 * Lists the roles the user can switch the ranking to, each with an avatar, a name and an intimacy
 * value. Two click targets share one listener. Tapping the row calls onItemClick with the position
 * and data, while tapping the select button calls sure with only the role's id as a string.
 * setData stores the list without notifying.
 */
package com.dortemex.echo.ui.adapter.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.chat.AIDetailsData

/**
 * 排行榜切换角色：头像、名字、亲密度，“查看”选中该角色。
 */
class SelectAIAdapter(private val mContext: Context) : RecyclerView.Adapter<SelectAIAdapter.MyHolder>() {

    private var dataBean: List<AIDetailsData> = emptyList()
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: List<AIDetailsData>) {
        this.dataBean = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_ai, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean[position]
        GlideUtil.loadImage(mContext, data.avatar, holder.img)
        holder.name.text = data.aiName
        // Produces text such as 亲密度 12, with the value inserted by string templating.
        holder.intimacy.text = "亲密度 ${data.intimacyValue}"
        holder.itemView.setOnClickListener { mOnItemClickListener?.onItemClick(it, position, data) }
        // The button's own click listener takes the tap, so a tap on the button runs only sure,
        // not onItemClick; an id of 42 arrives as "42".
        holder.select.setOnClickListener { mOnItemClickListener?.sure(data.id.toString()) }
    }

    override fun getItemCount() = dataBean.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.img)!!
        val name: TextView = itemView.findViewById(R.id.name)!!
        val intimacy: TextView = itemView.findViewById(R.id.intimacy)!!
        val select: TextView = itemView.findViewById(R.id.select_btn)!!
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData)
        fun sure(aiId: String)
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
