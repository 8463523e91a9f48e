/*
 * Shows a list of gifts as a three-column grid inside dialog_chat_interaction, marking the locked
 * ones. A private adapter reads the constructor's list directly, so after a gift's lock flag
 * changes, refreshData redraws the grid. Clicks pass the gift to giftClickListener and leave the
 * dialog open, while the close button dismisses. Subclasses supply another title and item layout
 * through the constructor.
 */
package com.dortemex.echo.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.system.GiftData

/**
 * 礼物弹窗：礼物网格，未解锁的带锁标。点击交给 giftClickListener，解锁后 refreshData 重绘。
 */
open class ChatGiftDialog(
    context: Context,
    aiId: String,
    private val gifts: List<GiftData>?,
    private val title: String = "送礼物",
    private val itemLayout: Int = R.layout.item_chat_gift
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Read at click time, so setting it after the grid is bound still takes effect.
     */
    private var giftClickListener: ((GiftData) -> Unit)? = null
    /**
     * Null until onCreate, so refreshData before then does nothing.
     */
    private var recyclerView: RecyclerView? = null

    fun setGiftClickListener(listener: (GiftData) -> Unit) {
        giftClickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_chat_interaction)
        findViewById<TextView>(R.id.title)!!.text = title
        findViewById<View>(R.id.close)!!.setOnClickListener { dismiss() }
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        recyclerView?.addItemDecoration(SpacesItemDecoration(12, 12))
        recyclerView?.adapter = GiftAdapter()
    }

    fun refreshData() {
        // Redraws every cell from the same list, so changes must be made in the GiftData objects
        // the constructor's list holds.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private inner class GiftAdapter : RecyclerView.Adapter<GiftAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Nullable, so item layouts without an icon still bind; the name and lock views are
             * required by !!.
             */
            val icon: ImageView? = view.findViewById(R.id.icon)
            val name: TextView = view.findViewById(R.id.name)!!
            val lock: ImageView = view.findViewById(R.id.lock)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(itemLayout, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // getItemCount is 0 for a null list, so this line is only reached when gifts is
            // non-null.
            val gift = gifts!![position]
            holder.name.text = gift.giftName
            holder.icon?.let { GlideUtil.loadImage(context, gift.icon, it) }
            // Set on every bind, so a recycled cell never keeps the lock state of the gift it
            // showed before.
            holder.lock.visibility = if (gift.lock) View.VISIBLE else View.GONE
            // The dialog stays open after a click; closing or refreshing is up to the listener.
            holder.itemView.setOnClickListener { giftClickListener?.invoke(gift) }
        }

        override fun getItemCount() = gifts?.size ?: 0
    }
}
