/*
 * Renders one page's slots as tiles, each showing an avatar and a name. A slot with no AI name
 * gets a fixed placeholder label. setData replaces the list and refreshes every tile. A null list
 * gives no tiles.
 */
package com.dortemex.echo.ui.adapter.harem

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.harem.Slots
import com.dortemex.echo.data.model.remote.user.PalaceData

class PalaceAdapter(val mContext: Context) : RecyclerView.Adapter<PalaceAdapter.MyHolder>() {
     var dataBean: List<Slots>? = null
    private var onItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_harem_palace, parent, false)
        return MyHolder(inflate)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean?.get(position)
        if (data != null){
            // A null or empty aiName shows the placeholder, and the slot's avatar is still loaded
            // below.
            holder.name.text  = if (data.aiName.isNullOrEmpty()) "无主宫殿"
            else data.aiName
            GlideUtil.loadImage(mContext,data.avatar,holder.headImg)
        }
    }

    override fun getItemCount(): Int {
        // A null list gives zero tiles.
        return if (dataBean != null) dataBean!!.size
        else 0
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headImg: ImageView = itemView.findViewById<ImageView>(R.id.headImg)
        val name: TextView = itemView.findViewById<TextView>(R.id.name)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View,position: Int, data: PalaceData)
    }
    /**
     * Every tile is rebound, because the whole list is replaced without comparing it to the old
     * one.
     */
    fun setData(data: List<Slots>?) {
        dataBean = data
        notifyDataSetChanged()
    }

}
