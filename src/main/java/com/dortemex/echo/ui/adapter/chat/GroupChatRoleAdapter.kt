/*
 * Shows the group chat's role strip and highlights the role whose aiId matches selectedAiId. The
 * selection is held by id rather than by position, so it survives a reordered list.
 * setSelectedByAiId sets it from outside, and a row click runs that same method before calling the
 * listener. The new selection is therefore already stored when the listener runs.
 */
package com.dortemex.echo.ui.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.chat.CharacterInfo

/**
 * 群聊底部的角色条：点击或 @ 选中的角色高亮，作为下一条消息的回复角色。
 */
class GroupChatRoleAdapter(val mContext: Context) : RecyclerView.Adapter<GroupChatRoleAdapter.MyHolder>() {

    var dataBean: List<CharacterInfo>? = null
        private set
    /**
     * Null until the first selection, so no row is highlighted; an id that is not in the list also
     * highlights nothing.
     */
    private var selectedAiId: Int? = null
    private var onItemClick: ((Int, CharacterInfo) -> Unit)? = null

    fun setData(data: List<CharacterInfo>) {
        // Does not notify; getItemCount reports zero for as long as dataBean is still null.
        dataBean = data
    }

    fun setOnItemClickListener(listener: (position: Int, item: CharacterInfo) -> Unit) {
        onItemClick = listener
    }

    fun setSelectedByAiId(aiId: Int) {
        selectedAiId = aiId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_chat_role, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // A bind only happens when getItemCount is above zero, which requires dataBean to be set.
        val item = dataBean!![position]
        GlideUtil.loadImage(mContext, item.avatar, holder.avatar)
        holder.name.text = item.aiName ?: ""
        holder.avatar.setBackgroundResource(
            if (item.aiId == selectedAiId) R.drawable.radius_100_796 else R.drawable.radius_100_262
        )
        holder.itemView.setOnClickListener {
            setSelectedByAiId(item.aiId)
            onItemClick?.invoke(position, item)
        }
    }

    override fun getItemCount(): Int = dataBean?.size ?: 0

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)!!
        val name: TextView = itemView.findViewById(R.id.name)!!
    }
}
