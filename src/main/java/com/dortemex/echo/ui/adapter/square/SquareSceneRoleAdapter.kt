/*
 * Shows one avatar per CharacterList in item_select_role rows. Unlike the other square adapters,
 * setData clears and refills the adapter's own list, so the caller's list is copied rather than
 * shared. It does not notify RecyclerView, so the caller must refresh after calling it.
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
import com.dortemex.echo.data.model.remote.square.CharacterList

class SquareSceneRoleAdapter(val mContext: Context) : RecyclerView.Adapter<SquareSceneRoleAdapter.MyHolder>() {
    var dataBean: MutableList<CharacterList> = ArrayList()


    fun setData(dataBean: List<CharacterList>) {
        this.dataBean.clear()
        this.dataBean.addAll(dataBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_role, parent, false)
        return MyHolder(view)
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = dataBean[position]

        // Binding sets only the avatar image; this holder has no text fields or click handlers to
        // update.
        GlideUtil.loadImage(mContext, bean.avatar, holder.avatar)
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var avatar: ImageView  //头像

        init {
            avatar = itemView.findViewById(R.id.avatar)
        }
    }
}
