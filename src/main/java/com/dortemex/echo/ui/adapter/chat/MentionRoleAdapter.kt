/*
 * Shows selectable characters as avatar-and-name rows for mention picking. The list and the click
 * callback are fixed in the constructor. Each bind loads the avatar through GlideUtil, and a tap
 * on a row passes its CharacterInfo straight to onItemClick.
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

class MentionRoleAdapter(
    private val mContext: Context,
    private val data: List<CharacterInfo>,
    private val onItemClick: (CharacterInfo) -> Unit
) : RecyclerView.Adapter<MentionRoleAdapter.MentionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MentionViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_role_mention, parent, false)
        return MentionViewHolder(view)
    }

    override fun onBindViewHolder(holder: MentionViewHolder, position: Int) {
        val characterInfo = data[position]
        GlideUtil.loadImage(mContext, characterInfo.avatar, holder.avatar)
        // A null aiName shows as an empty name.
        holder.name.text = characterInfo.aiName ?: ""
        // The callback receives the character object captured at bind time, not a position.
        holder.itemView.setOnClickListener {
            onItemClick(characterInfo)
        }
    }

    override fun getItemCount(): Int = data.size

    class MentionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar = itemView.findViewById<ImageView>(R.id.avatar)
        val name = itemView.findViewById<TextView>(R.id.name)
    }
}
