/*
 * Binds a list of chat messages to one row layout that holds every kind of bubble, and the
 * message's role decides which parts of the row are shown. setData swaps in the list that
 * getItemCount and onBindViewHolder read. onBindViewHolder then sets visibility for each role,
 * renders assistant text as Markdown and attaches a hint picked at random from a fixed table. The
 * constructor's type flag shows the hint row and the add-identity button only when it is 1. Clicks
 * go to the optional listener set through setOnItemClickListener, and each call is skipped while
 * that listener is null.
 */
package com.dortemex.echo.ui.adapter.chat

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.data.api.MessageListRequest
import io.noties.markwon.Markwon
import kotlin.random.Random

/**
 * AI单聊泡泡
 */
class MainChatAdapter(val mContext:Context,val type: Int=0) : RecyclerView.Adapter<MainChatAdapter.MyHolder>() {

    /**
     * Every callback below is invoked with a safe call, so clicks do nothing until
     * setOnItemClickListener supplies a listener.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    var dataBean: List<MessageListRequest> = emptyList()

    /**
     * One Markwon instance is built per adapter and reused for every assistant bubble.
     */
    private val markwon = Markwon.create(mContext)

    /**
     * 写死的玩法引导文案
     */
    private val playTips = listOf(
        "想和我玩惩罚游戏吗？" to PlayTipType.PUNISHMENT_GAME,
        "想和我合照吗？" to PlayTipType.PHOTO,
        "想看我们的恋爱记录吗？" to PlayTipType.LOVE_RECORD,
        "想看我的私密相册吗？" to PlayTipType.PRIVATE_ALBUM,
        "想看看有哪些亲密场景吗？" to PlayTipType.INTIMATE_SCENE,
        "想查看心动排行吗？" to PlayTipType.RANKING,
        "想为我更换穿搭吗？" to PlayTipType.OUTFIT_CHANGE,
        "想看我的朋友圈吗？" to PlayTipType.MOMENTS,
        "想看看我们现在的亲密度吗？" to PlayTipType.INTIMACY,
        "想把我收进你的后宫吗？" to PlayTipType.HAREM
    )

    /**
     * 玩法引导类型
     */
    enum class PlayTipType {
        // Each constant is paired with one hint text in playTips and is passed back through
        // onPlayTipClick.
        PUNISHMENT_GAME,
        PHOTO,
        LOVE_RECORD,
        PRIVATE_ALBUM,
        INTIMATE_SCENE,
        RANKING,
        OUTFIT_CHANGE,
        MOMENTS,
        INTIMACY,
        HAREM

    }

    fun setData(
        dataBean: List<MessageListRequest>,
    ) {
        // Only the reference is replaced and no change notification is sent here.
        this.dataBean = dataBean
    }


        override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): MyHolder {
            // Every role uses the same layout, and viewType is ignored.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_main_chat, parent, false)
            return MyHolder(view)
        }

        /**
         * The bind-time position is captured by the click listeners below. The annotation silences
         * the lint warning about using it there.
         */
        @SuppressLint("RecyclerView")
        override fun onBindViewHolder(@NonNull holder: MyHolder, position: Int) {
            // This local shadows the list field, so the list itself is reached through
            // this.dataBean below.
            val dataBean = dataBean[position]
            LogUtil.d("MainChatAdapter",dataBean.role.toString())
            // A role that matches no branch changes no visibility, so the row keeps whatever state
            // the recycled holder last had.
            when (dataBean.role) {
                "system" -> {
                    holder.mine.visibility = View.GONE
                    holder.you_layout.visibility = View.GONE
                    holder.loading.visibility = View.GONE
                    holder.details.visibility = View.GONE
                    holder.playTipLayout.visibility = View.GONE

                }

                "user" -> {
                    holder.mine.visibility = View.VISIBLE
                    holder.you_layout.visibility = View.GONE
                    holder.details.visibility = View.GONE
                    holder.tv_content.text = dataBean.content
                    // The spinner shows only under a user message that is the last item, for
                    // example item 4 of a 5-item list.
                    if (position == this.dataBean.size - 1) {
                        holder.loading.visibility = View.VISIBLE
                    } else {
                        holder.loading.visibility = View.GONE
                    }
                    holder.playTipLayout.visibility = View.GONE

                }

                "assistant" -> {
                    holder.mine.visibility = View.GONE
                    holder.you_layout.visibility = View.VISIBLE
                    holder.details.visibility = View.GONE

                    val text = dataBean.content
                    // Null and empty content both hide the text view.
                    if (TextUtils.isEmpty(dataBean.content)) {
                        holder.markdownText.visibility = View.GONE

                    } else {
                        holder.markdownText.visibility = View.VISIBLE
                    }
                    // Null content is rendered as an empty string.
                    markwon.setMarkdown(holder.markdownText, text ?: "")


                    // 随机选择一个玩法引导文案
                    val randomIndex = Random.nextInt(playTips.size)
                    // A new index is drawn on every bind, so a rebound message can show a
                    // different hint. The listener captures the tipType that matches the shown
                    // text.
                    val (tipText, tipType) = playTips[randomIndex]
                    holder.playTip.text = tipText

                    // With the default type 0 the hint row stays hidden, even though its text and
                    // listener are still set.
                    if (type == 1) {
                        holder.playTipLayout.visibility = View.VISIBLE

                    } else {
                        holder.playTipLayout.visibility = View.GONE

                    }
                    // 设置类型到 tag
                    holder.playTipLayout.tag = tipType

                    // 设置点击事件
                    holder.playTipLayout.setOnClickListener {
                        // dataBean here is the message captured at bind time.
                        mOnItemClickListener?.onPlayTipClick(tipType, dataBean)
                    }

                    // With an empty avatar the whole card is hidden, and no image load is
                    // attempted.
                    if (dataBean.avatar.isNotEmpty()) {
                        holder.roleHeadImgCard.visibility = View.VISIBLE
                        GlideUtil.loadImage(
                            mContext,
                            dataBean.avatar,
                            holder.roleHeadImg
                        )
                    } else {
                        holder.roleHeadImgCard.visibility = View.GONE
                    }

                    // The voice button appears only for messages that have a msgId.
                    if (dataBean.msgId.isNotEmpty()){
                        holder.playVoice.visibility = View.VISIBLE
                    }else{
                        holder.playVoice.visibility = View.GONE
                    }
                }

                "details" -> {
                    holder.mine.visibility = View.GONE
                    holder.you_layout.visibility = View.GONE
                    holder.loading.visibility = View.GONE
                    holder.details.visibility = View.VISIBLE
                    holder.tv_details.text = dataBean.content
                    holder.playTipLayout.visibility = View.GONE
                    // The add-identity button is set only in this branch.
                    if (type == 1){
                        holder.add_identity.visibility = View.VISIBLE
                        holder.add_identity.setOnClickListener {
                            mOnItemClickListener?.onClickChangeName()
                        }
                    }else{
                        holder.add_identity.visibility = View.GONE
                    }
                }

            }

            // The listener receives the position from bind time, which can be stale if items move
            // later without a rebind.
            holder.itemView.setOnClickListener { view -> mOnItemClickListener?.onItemClick(view, position, dataBean) }
            holder.playVoice.setOnClickListener { mOnItemClickListener?.onPlayVoiceClick(position, dataBean) }

        }


        //编写Holder，也可以用于内部类
        class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Child views are looked up once per holder, so later binds reuse these references.
             */
            var details: LinearLayout = itemView.findViewById(R.id.details)
            var tv_details: TextView = itemView.findViewById(R.id.tv_details)
            var add_identity: LinearLayout = itemView.findViewById(R.id.add_identity)//新增身份
            var mine: LinearLayout = itemView.findViewById(R.id.mine)
            var tv_content: TextView = itemView.findViewById(R.id.tv_content)
            var you_layout: RelativeLayout = itemView.findViewById(R.id.you_layout)
            var markdownText: TextView = itemView.findViewById(R.id.markdownText)
            var loading: ProgressBar = itemView.findViewById(R.id.loading)
            var playTip: TextView = itemView.findViewById(R.id.playTip)
            var playTipLayout: LinearLayout = itemView.findViewById(R.id.playTipLayout)
            var roleHeadImgCard: CardView = itemView.findViewById(R.id.roleHeadImgCard)
            var roleHeadImg: ImageView = itemView.findViewById(R.id.roleHeadImg)
            var playVoice: ImageView = itemView.findViewById(R.id.playVoice)
        }


        override fun getItemCount(): Int {
            // The count follows whichever list setData last assigned.
            return dataBean.size
        }


        /**控件的点击事件*/
        interface OnItemClickListener {
            fun onItemClick(view: View?, position: Int, dataBean: MessageListRequest?)
            fun onPlayVoiceClick(position: Int, dataBean: MessageListRequest?)
            fun onPlayTipClick(type: PlayTipType, dataBean: MessageListRequest?) // 玩法引导点击事件
            /**
             * The empty default body lets implementers skip this callback.
             */
            fun onClickChangeName(){} // 新增身份按钮点击事件
        }

        //　控件的点击事件的暴露的方法
        fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
            this.mOnItemClickListener = mOnItemClickListener
        }


    }
