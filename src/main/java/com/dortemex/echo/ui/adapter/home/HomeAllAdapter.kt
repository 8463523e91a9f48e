/*
 * Shows role entries as list rows, each filled from one RoleListData with a cover, avatar, name,
 * introduction, popularity label and tag chips. setData replaces the backing list, addData extends
 * it, and getItemCount reads its size. Click handlers for four row controls are attached during
 * binding and only when a listener is already set.
 */
package com.dortemex.echo.ui.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.labels.LabelsView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.user.RoleListData

class HomeAllAdapter(val mContext: Context) : RecyclerView.Adapter<HomeAllAdapter.MyHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null
    var dataBean: MutableList<RoleListData> = ArrayList()

    // 设置数据
    fun setData(dataBean: MutableList<RoleListData>) {
        // Keeps the caller's list object itself, so the caller's later edits to it show up here.
        // No change notification is sent from this method.
        this.dataBean = dataBean
    }

    // 直接添加到列表尾部
    fun addData(dataBean: MutableList<RoleListData>) {
        // Appends to whatever list is currently held, which after setData is the caller's own
        // list. No change notification is sent from this method.
        this.dataBean.addAll(dataBean)
    }

    // 创建ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_all, parent, false)
        return MyHolder(view)
    }

    // 绑定数据
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = dataBean[position]
        // 视频封面取第一帧
        val coverImage: String? = bean?.bigImage?.let {
            // The match ignores case, so a URL ending in .MP4 also gets the frame query. Other
            // URLs pass through unchanged, and a null bigImage stays null.
            if (it.endsWith(".mp4", ignoreCase = true)) it + "?vframe/jpg/offset/0" else it
        }
        GlideUtil.loadImage(mContext, coverImage, holder.img)

        // 加载图片
        GlideUtil.loadImage(mContext, bean?.avatar, holder.headImg)
        holder.name.setText(bean?.aiName)
        holder.details.setText(bean?.introduction)

        // Counts of 10000 and up are shown in units of 10000 with one decimal. For example, 12345
        // becomes 1.2W人气, while 9999 stays 9999人气.
        val hotCount = if (bean != null) bean.popularity else 0
        holder.hot.setText(
            if (hotCount >= 10000) String.format("%.1fW人气", hotCount / 10000.0) else hotCount.toString() + "人气"
        )

        FontManager.applyFont(holder.details)

        //标签列表
        holder.labelView.setLabels(bean?.tags)
        FontManager.applyFont(holder.labelView, FontManager.REGULAR)

        // 点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener { v: View? ->
                mOnItemClickListener!!.onItemClick(
                    v,
                    position,
                    bean
                )
            }
            holder.headImgLayout.setOnClickListener {  v: View? ->
                mOnItemClickListener!!.goInfo(
                    v,
                    position,
                    bean
                )
            }

            holder.addHarem.setOnClickListener {  v: View? ->
                mOnItemClickListener!!.addHarem(
                    v,
                    position,
                    bean
                )
            }

            holder.friend.setOnClickListener {  v: View? ->
                mOnItemClickListener!!.friend(
                    v,
                    position,
                    bean
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return dataBean.size
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    // ViewHolder类
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img: ImageView
        var headImg: ImageView
        var name: TextView
        var hot: TextView
        var addHarem: ImageView
        var friend: ImageView
        var details: TextView
        var labelView: LabelsView
        var headImgLayout: LinearLayout

        /**
         * Views are looked up once per holder and reused on every bind.
         */
        init {
            img = itemView.findViewById(R.id.img)
            headImg = itemView.findViewById(R.id.headImg)
            name = itemView.findViewById(R.id.name)
            hot = itemView.findViewById(R.id.hot)
            addHarem = itemView.findViewById(R.id.addHarem)
            friend = itemView.findViewById(R.id.friend)
            details = itemView.findViewById(R.id.details)
            labelView = itemView.findViewById(R.id.labelView)
            headImgLayout = itemView.findViewById(R.id.headImgLayout)
        }
    }

    // 点击事件接口
    interface OnItemClickListener {
        /**
         * onItemClick is for the whole row and goInfo for the avatar area, while addHarem and
         * friend are for their icons.
         */
        fun onItemClick(view: View?, position: Int, dataBean: RoleListData)
        fun goInfo(view: View?, position: Int, dataBean: RoleListData)
        fun addHarem(view: View?, position: Int, dataBean: RoleListData)
        fun friend(view: View?, position: Int, dataBean: RoleListData)
    }
}
