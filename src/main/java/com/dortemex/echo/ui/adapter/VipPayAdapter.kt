/*
 * Lists the payment methods offered at checkout, each with an icon, a name and a tick image chosen
 * from the bean's own selected flag. The adapter keeps no selection of its own: a row click only
 * reports the position. The tick therefore moves only when the flags in the list change and the
 * list is redrawn.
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
import com.dortemex.echo.data.model.remote.PaymentMethodV3Data

/** The cashier's payment methods; the row whose selected flag is set shows as picked. */
class VipPayAdapter(val mContext: Context) : RecyclerView.Adapter<VipPayAdapter.MyHolder>() {

    private var dataBean: List<PaymentMethodV3Data> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: List<PaymentMethodV3Data>) {
        // Does not notify, so the caller must refresh after passing in a new list.
        this.dataBean = dataBean
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_pay, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean[position]
        GlideUtil.loadImage(mContext, data.icon, holder.icon)
        holder.name.text = data.displayName()
        // Set on every bind, so a recycled row never keeps the tick of a previous method.
        holder.select.setImageResource(
            if (data.selected) R.drawable.ic_pay_select_true else R.drawable.ic_pay_select_false
        )
        // Only the position is reported, so the listener looks up the method in its own copy of
        // the list.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position) }
    }

    override fun getItemCount(): Int = dataBean.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_pay_icon)!!
        val name: TextView = itemView.findViewById(R.id.tv_pay_name)!!
        val select: ImageView = itemView.findViewById(R.id.iv_pay_select)!!
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
