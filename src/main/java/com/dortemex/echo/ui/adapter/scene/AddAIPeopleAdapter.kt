/*
 * Lists the AIs that may fill either of two scene slots. For each row, the ids in selectId1 and
 * selectId2 decide whether it reads 已选择, offers 选择, or is locked behind 看视频解锁. These outcomes go
 * to sure and lookAds on one listener, and a tap on the row itself goes to onItemClick. The slot
 * setters and setData do not notify, so the screen refreshes after changing the slots or the data.
 */
package com.dortemex.echo.ui.adapter.scene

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
 * The AIs that can fill a scene slot, with their intimacy; the ones already in a slot read 已选择.
 * One the user has no intimacy with yet is locked: it offers 看视频解锁 instead of 选择.
 */
class AddAIPeopleAdapter(val mContext: Context) : RecyclerView.Adapter<AddAIPeopleAdapter.MyHolder>() {
    private var dataBean: MutableList<AIDetailsData> = ArrayList()
    /**
     * Each row's id is compared against both slot fields, and a match with either one counts as
     * selected.
     */
    private var selectId1 = 0
    private var selectId2 = 0
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setData(dataBean: MutableList<AIDetailsData>, type: String?) {
        this.dataBean = dataBean
    }

    fun setSelectId1(id: Int) {
        selectId1 = id
    }

    fun setSelectId2(id: Int) {
        selectId2 = id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder =
        MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_add_ai_people, parent, false))

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = dataBean[position]
        // For example, with selectId1 = 5 and selectId2 = 0, a row with id 5 reads 已选择, while a
        // row with id 7 and zero intimacy is locked.
        val selected = bean.id == selectId1 || bean.id == selectId2
        GlideUtil.loadImage(mContext, bean.avatar, holder.img)
        holder.intimacy.text = "${bean.aiName}  亲密度 ${bean.intimacyValue}"
        holder.sure.text = if (selected) "已选择" else "选择"
        holder.itemView.setOnClickListener { mOnItemClickListener?.onItemClick(it, position, bean) }
        // The check uses selected as it was at bind time, so the button on a taken row does
        // nothing until the row is rebound.
        holder.sure.setOnClickListener { if (!selected) mOnItemClickListener?.sure(bean) }
        // A selected row is never locked, even at zero intimacy, so an AI already in a slot keeps
        // showing 已选择.
        val locked = !selected && bean.intimacyValue == 0
        holder.lookAds.visibility = if (locked) View.VISIBLE else View.GONE
        holder.sure.visibility = if (locked) View.GONE else View.VISIBLE
        // Set even when lookAds is hidden; a GONE view receives no taps, so this handler only
        // matters on locked rows.
        holder.lookAds.setOnClickListener { mOnItemClickListener?.lookAds(bean) }
    }

    override fun getItemCount(): Int = dataBean.size

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        mOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData)
        fun sure(dataBean: AIDetailsData)
        fun lookAds(dataBean: AIDetailsData)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.img)!!
        val intimacy: TextView = itemView.findViewById(R.id.intimacy)!!
        val sure: TextView = itemView.findViewById(R.id.sure)!!
        val lookAds: View = itemView.findViewById(R.id.lookAds)!!
    }
}
