/*
 * Lets the user pick several roles for a new scene; the picks are row positions kept in the public
 * selectedPositions set, which the screen reads. A click flips the row's membership in the set,
 * redraws just that row, and then calls the listener. The set therefore already holds the new
 * state when the listener runs. setData neither clears the set nor notifies.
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
import com.dortemex.echo.data.model.remote.chat.AIDetailsData

/**
 * The roles to pick for a new scene. A click toggles the row in selectedPositions, then tells the
 * listener.
 */
class SceneRoleAdapter(val mContext: Context) : RecyclerView.Adapter<SceneRoleAdapter.MyHolder>() {
    private var dataBean: List<AIDetailsData> = ArrayList()
    /**
     * Holds positions, not ids, so it refers to rows of the current dataBean; for example, after
     * tapping rows 0 and 2 it holds {0, 2}.
     */
    val selectedPositions = mutableSetOf<Int>()
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: List<AIDetailsData>) {
        this.dataBean = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scene_role, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = dataBean[position]
        GlideUtil.loadImage(mContext, bean.avatar, holder.avatar)
        holder.name.text = bean.aiName
        holder.select.setImageResource(
            if (position in selectedPositions) R.drawable.ic_select_role_true else R.drawable.ic_select_role_false
        )
        holder.itemView.setOnClickListener {
            // remove returns false when the position was absent, so one call both unselects and
            // signals that the position must be added; tapping row 2 twice goes from {2} to {}.
            if (!selectedPositions.remove(position)) selectedPositions.add(position)
            // Redraws only this row, since no other row's image depends on this click.
            notifyItemChanged(position)
            mOnItemClickListener?.onItemClick(it, position, bean)
        }
    }

    override fun getItemCount(): Int = dataBean.size

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, dataBean: AIDetailsData?)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)!!
        val name: TextView = itemView.findViewById(R.id.name)!!
        val select: ImageView = itemView.findViewById(R.id.select)!!
    }
}
