/*
 * Renders the chat list of a three-role scene, where each row is either the user's bubble or a
 * role's reply with a name and an avatar. setData copies the list and redraws it. For each row,
 * onBindViewHolder first decides whether the row is visible and then which half of the layout to
 * use. For replies it pulls the speaker name out of the text and looks up the avatar in chats.
 */
package com.dortemex.echo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.model.remote.square.Chats

/**
 * 三人场景聊天泡泡。回复以「【角色名】」开头，按名字取该角色的头像；用户消息末尾的 P0/P1 与
 * 交给另一位角色的「继续P0/P1」只发给模型，不显示，system 行也不显示。Positions are the activity's
 * message indices, so those rows stay as empty rows.
 */
class ThereChatAdapter(val mContext: Context, private val chats: List<Chats>?) :
    RecyclerView.Adapter<ThereChatAdapter.MyHolder>() {

    private var dataBean: List<MessageListRequest> = emptyList()
    /**
     * Captures the shortest text between a leading 【 and the next 】, so 【小美】晚安 gives 小美; because
     * of the ^ anchor, a later bracket pair in the text is neither read nor stripped.
     */
    private val speaker = Regex("^【(.*?)】")

    /** Notifies by itself: the first reply of a round is handed over without a notify. */
    fun setData(data: List<MessageListRequest>) {
        // toList takes a snapshot, so later changes to the caller's list do not reach the rows
        // until setData runs again.
        dataBean = data.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_there_chat, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = dataBean[position]
        val shown = item.role == "assistant" || (item.role == "user" && !item.content.startsWith("继续P"))
        // Set on every bind, because a recycled holder may still carry the zero height of a hidden
        // row.
        holder.itemView.layoutParams.height = if (shown) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        if (item.role == "user") {
            holder.mine.visibility = View.VISIBLE
            holder.you.visibility = View.GONE
            // Strips one trailing P0 or P1, so 晚安P1 shows as 晚安; a P anywhere else in the text
            // stays.
            holder.mine.text = item.content.replace(Regex("P[01]$"), "")
            return
        }
        holder.mine.visibility = View.GONE
        holder.you.visibility = View.VISIBLE
        // When the prefix does not match, name is null, the label becomes empty and the avatar
        // lookup searches chats for an entry whose aiName is null.
        val name = speaker.find(item.content)?.groupValues?.get(1)
        holder.name.text = name ?: ""
        holder.content.text = item.content.replace(speaker, "")
        GlideUtil.loadImage(mContext, chats?.firstOrNull { it.aiName == name }?.avatar, holder.headImg)
    }

    override fun getItemCount(): Int = dataBean.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mine: TextView = itemView.findViewById(R.id.tv_content)!!
        val you: View = itemView.findViewById(R.id.you_layout)!!
        val headImg: ImageView = itemView.findViewById(R.id.headImg)!!
        val name: TextView = itemView.findViewById(R.id.name)!!
        val content: TextView = itemView.findViewById(R.id.content)!!
    }
}
