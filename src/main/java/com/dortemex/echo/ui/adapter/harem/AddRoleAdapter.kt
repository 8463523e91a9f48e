/*
 * Shows a single-choice list of roles, each with an avatar, a name and an intimacy level, and
 * passes the tapped entry to a registered listener. Callers hand in the list with setData, which
 * does not notify the adapter, so they must refresh it themselves. An entry with an empty avatar
 * is drawn with the current user's avatar and no intimacy label. The same test decides the actor
 * type given on click. A tap stores the position and rebinds every row, so only that row shows the
 * selected icon.
 */
package com.dortemex.echo.ui.adapter.harem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.IntimacyConfigUtil
import com.dortemex.echo.data.model.remote.chat.AIDetailsData

class AddRoleAdapter(val mContext: Context) : RecyclerView.Adapter<AddRoleAdapter.MyHolder>() {
    /**
     * A value of -1 means nothing is selected, so no row matches and every row shows the
     * unselected icon.
     */
    private var selectedPosition = -1

    private var onItemClickListener: OnItemClickListener? = null

    var dataBean: List<AIDetailsData>? = emptyList()

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setData(dataBean: List<AIDetailsData>?) {
        this.dataBean = dataBean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {

        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_add_role, parent, false)
        return MyHolder(inflate)

    }

    override fun onBindViewHolder(
        holder: MyHolder,
        position: Int
    ) {
        // When dataBean is null the item count is 0, so this is not reached with a null list.
        val data = dataBean?.get(position)
        if (!data?.avatar.isNullOrEmpty()) {
            GlideUtil.loadImage(mContext,data?.avatar, holder.avatar)
            // A null intimacy value is looked up as level 0.
            val intimacyConfig = IntimacyConfigUtil.getIntimacyConfig(
                data?.intimacyValue ?: 0)
            holder.intimacy.text = "亲密度：LV.${intimacyConfig?.name}"
            holder.intimacy.visibility=View.VISIBLE
        }else{
            GlideUtil.loadImage(mContext,App.userInfo.avatarUrl, holder.avatar)
            holder.intimacy.visibility=View.GONE
        }
        holder.name.text = data?.aiName

        // This is set on every bind because holders are recycled, so a reused row drops the
        // selected icon of the row it showed before.
        holder.select.setImageResource(
            if (position == selectedPosition)
                R.drawable.ic_select_role_true else R.drawable.ic_select_role_false
        )

        // The click handler is attached only if a listener is already set at bind time. A listener
        // registered later takes effect only after rows are rebound.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener { view ->
                selectedPosition = position
                // 通知适配器数据已更改，以便更新选择状态
                notifyDataSetChanged()
                // An entry whose avatar is "" or null gives "USER". This matches the branch above
                // that shows the user's own avatar. Any other entry gives "AI".
                val actorType = if (data?.avatar.isNullOrEmpty()) "USER" else "AI"
                onItemClickListener!!.onItemClick(view, position, data, actorType)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return if (dataBean != null) dataBean!!.size else 0
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView = itemView.findViewById(R.id.avatar)
        var intimacy: TextView = itemView.findViewById(R.id.intimacy)
        var name: TextView = itemView.findViewById(R.id.name)
        var select: ImageView = itemView.findViewById(R.id.select)

    }
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData?, actorType: String)
    }
}
