/*
 * Binds chat messages by role. A user row shows its text in the mine view, any other role uses the
 * you view, and a system row is squeezed to zero height. setData copies the list into dataBean and
 * does not notify, so the caller has to refresh the adapter itself.
 */
package com.dortemex.echo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.data.api.MessageListRequest

/**
 * 两人场景聊天泡泡：用户消息在右，AI 回复在左；system 行（人设与场景说明）只发给模型，不显示。
 * Positions are the activity's message indices, so the system row stays as an empty row.
 */
class ChatAdapter(val mContext: Context) : RecyclerView.Adapter<ChatAdapter.MyHolder>() {

    private var dataBean: List<MessageListRequest> = emptyList()

    fun setData(data: List<MessageListRequest>) {
        // toList() takes a snapshot, so later changes to the caller's list do not reach the
        // adapter until the next setData.
        dataBean = data.toList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chat, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean[position]
        val mine = item.role == "user"
        // The height is set on every bind because holders are recycled; a holder that once showed
        // a system row would otherwise stay at zero height.
        holder.itemView.layoutParams.height = if (item.role == "system") 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        holder.mine.visibility = if (mine) View.VISIBLE else View.GONE
        holder.you.visibility = if (mine) View.GONE else View.VISIBLE
        (if (mine) holder.mine else holder.you).text = item.content
    }

    override fun getItemCount(): Int = dataBean.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mine: TextView = itemView.findViewById(R.id.tv_content)!!
        val you: TextView = itemView.findViewById(R.id.content)!!
    }
}
