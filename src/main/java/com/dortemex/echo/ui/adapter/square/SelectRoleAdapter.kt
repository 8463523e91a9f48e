/*
 * Shows the avatars of the roles chosen for a new scene. dataBean is a fixed public list that the
 * screen adds to and removes from directly. Nothing here notifies, so each edit needs a refresh
 * from the screen, and rows have no click handling.
 */
package com.dortemex.echo.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.chat.AIDetailsData

/**
 * The strip of roles chosen for a new scene; the screen edits dataBean and refreshes.
 */
class SelectRoleAdapter(val mContext: Context) : RecyclerView.Adapter<SelectRoleAdapter.MyHolder>() {
    /**
     * Being a val, the same list object stays in place for the adapter's whole life, and only its
     * contents change.
     */
    val dataBean: MutableList<AIDetailsData> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_select_role, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        GlideUtil.loadImage(mContext, dataBean[position].avatar, holder.avatar)
    }

    override fun getItemCount(): Int = dataBean.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)!!
    }
}
