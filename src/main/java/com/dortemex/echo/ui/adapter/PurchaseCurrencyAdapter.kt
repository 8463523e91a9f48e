/*
 * Shows coin packages in a RecyclerView and keeps one row highlighted by its index. The screen
 * passes in the list with setData and marks a row with setSelectedIndex, and each of these calls
 * redraws every row. The selected property reads the bean back from the current list. A row click
 * and a price click go to two separate listeners, and both receive the row's position and bean, so
 * the screen decides whether either click changes the selection.
 */
package com.dortemex.echo.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil

class PurchaseCurrencyAdapter : RecyclerView.Adapter<PurchaseCurrencyAdapter.MyHolder>() {

    private var dataBean: MutableList<CurrencyPackageBean> = mutableListOf()
    /**
     * A value of -1 means no row is highlighted; selected then yields null, because getOrNull
     * returns null for any index outside the list, including an old index after setData with a
     * shorter list.
     */
    private var selectedIndex = -1
    private var onItemClickListener: OnItemClickListener? = null
    private var onPriceClickListener: OnPriceClickListener? = null

    val selected: CurrencyPackageBean?
        get() = dataBean.getOrNull(selectedIndex)

    /**
     * Keeps the caller's list object itself, so later edits to that list show only after the next
     * notify.
     */
    fun setData(dataBean: MutableList<CurrencyPackageBean>) {
        this.dataBean = dataBean
        notifyDataSetChanged()
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnPriceClickListener(onPriceClickListener: OnPriceClickListener?) {
        this.onPriceClickListener = onPriceClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_purchase_currency, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = dataBean[position]
        GlideUtil.loadImage(holder.itemView.context, data.icon, holder.icon)
        holder.coin.text = "${data.coin}心动币"
        holder.tag.text = data.description
        holder.gift.text = data.gift
        // Visibility is set both ways on every bind, since a recycled holder may come from a row
        // that hid its gift line.
        holder.gift.visibility = if (data.gift == null) View.GONE else View.VISIBLE
        holder.price.text = "¥${data.price}"
        holder.itemView.setBackgroundResource(
            if (position == selectedIndex) R.drawable.shape_purchase_currency_item_selected else R.drawable.radius_10_1e1
        )
        // Both click handlers pass the position captured at bind time together with the bean bound
        // at that position.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position, data) }
        holder.price.setOnClickListener { onPriceClickListener?.onPriceClick(it, position, data) }
    }

    override fun getItemCount(): Int = dataBean.size

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_package)!!
        val coin: TextView = itemView.findViewById(R.id.tv_coin)!!
        val tag: TextView = itemView.findViewById(R.id.tv_tag)!!
        val gift: TextView = itemView.findViewById(R.id.tv_gift)!!
        val price: TextView = itemView.findViewById(R.id.tv_price)!!
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: CurrencyPackageBean?)
    }

    interface OnPriceClickListener {
        fun onPriceClick(view: View?, position: Int, dataBean: CurrencyPackageBean?)
    }
}
