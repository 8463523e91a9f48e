/*
 * Lists a story's roles with the role name, description, avatar and the player's display name.
 * roleList may be null, in which case the adapter reads as empty. setData stores the list without
 * notifying, and getDataBean hands back the same list object. Changes the screen makes to its
 * elements therefore show here after a refresh.
 */
package com.dortemex.echo.ui.adapter.square

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.square.RoleList

/**
 * A story's roles, each with who plays it; a click asks the screen to pick the player.
 */
class SceneAddRoleAdapter(val mContext: Context) : RecyclerView.Adapter<SceneAddRoleAdapter.MyHolder>() {
    private var roleList: MutableList<RoleList>? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(roleList: MutableList<RoleList>?) {
        this.roleList = roleList
    }

    fun getDataBean(): List<RoleList>? = roleList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scene_add_role, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // A bind only happens when getItemCount is above zero, which requires roleList to be
        // non-null.
        val bean = roleList!![position]
        holder.roleName.text = bean.roleName
        holder.roleDesc.text = bean.roleDescription
        // When actorType is null or empty, for example "", the row shows 加入角色 whatever
        // actorDisplayName holds.
        holder.name.text = if (bean.actorType.isNullOrEmpty()) "加入角色" else bean.actorDisplayName
        GlideUtil.loadImage(mContext, bean.avatarUrl, holder.avatar)
        // The listener field is read at click time, so it may be set after the rows are bound.
        holder.itemView.setOnClickListener { mOnItemClickListener?.onItemClick(it, position, bean) }
    }

    override fun getItemCount(): Int = roleList?.size ?: 0

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: RoleList)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val roleName: TextView = itemView.findViewById(R.id.role_name)!!
        val roleDesc: TextView = itemView.findViewById(R.id.role_desc)!!
        val avatar: ImageView = itemView.findViewById(R.id.avatar)!!
        val name: TextView = itemView.findViewById(R.id.name)!!
    }
}
