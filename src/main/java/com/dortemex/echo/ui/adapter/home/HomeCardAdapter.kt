/*
 * Shows one role per card, with a video player or a still image as the cover depending on whether
 * bigImage ends in .mp4. setupVideoPlayer records each holder that gets a player in
 * activeVideoHolders, and releasePlayer removes it. pauseAllVideos and resumeAllVideos act only on
 * that set. A player is released when its card switches to an image, when the holder gets a new
 * video, and when RecyclerView recycles the holder. Clicks on seven card controls go to an
 * optional OnCardItemClickListener.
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
import com.dortemex.echo.common.utils.ExoPlayerCacheUtil
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.GradientTextUtil
import com.dortemex.echo.data.model.remote.user.RoleListData
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class HomeCardAdapter(
    private val mContext: Context
): RecyclerView.Adapter<HomeCardAdapter.CardHolder>() {

    /**
     * Replaced wholesale by setData; an empty list gives zero cards.
     */
    private var dataList: List<RoleListData> = listOf()
    private var mOnItemClickListener: OnCardItemClickListener? = null
    /**
     * Holders that currently own a player, kept so pause and resume reach every live player
     * without walking the RecyclerView.
     */
    private val activeVideoHolders = mutableSetOf<CardHolder>()

    fun setData(list: List<RoleListData>) {
        this.dataList = list
        // A full refresh rebinds every visible card, and each rebind first releases that holder's
        // old player.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_home_card, parent, false)
        return CardHolder(view)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val bean = dataList[position]

        // A null bigImage becomes an empty string and therefore takes the image branch.
        val coverImage: String = bean.bigImage ?: ""
        if (coverImage.endsWith(".mp4", ignoreCase = true)) {
            holder.imageView.visibility = View.GONE
            holder.videoView.visibility = View.VISIBLE
            setupVideoPlayer(holder, coverImage)
        } else {
            holder.imageView.visibility = View.VISIBLE
            holder.videoView.visibility = View.GONE
            // The holder may be reused from a video card, so its player is dropped before the
            // image is shown.
            releasePlayer(holder)
            GlideUtil.loadImage(mContext, coverImage, holder.imageView)
        }
        holder.name.text = bean.aiName ?: ""

        applyGradientText(holder.name)

        val tags = bean.personaTags
        holder.labelView.setLabels(tags)

        FontManager.applyFont(holder.labelView, FontManager.REGULAR)
        holder.details.text = bean.introduction

        FontManager.applyFont(holder.details)
        FontManager.applyFont(holder.name, FontManager.BOLD)

        // The listener is read with ?. when the click happens, so one set after binding still
        // takes effect. Position and bean are the ones captured at this bind.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onCardClick(position, bean)
        }
        holder.album.setOnClickListener {
            mOnItemClickListener?.onAlbumClick(position, bean)
        }
        holder.harem.setOnClickListener {
            mOnItemClickListener?.onHaremClick(position, bean)
        }
        holder.friend.setOnClickListener {
            mOnItemClickListener?.onFriendClick(position, bean)
        }
        holder.camera.setOnClickListener {
            mOnItemClickListener?.onCameraClick(position, bean)
        }
        holder.leftImg.setOnClickListener {
            mOnItemClickListener?.onLeftArrowClick()
        }
        holder.rightImg.setOnClickListener {
            mOnItemClickListener?.onRightArrowClick()
        }
    }

    // 回收时释放播放器
    override fun onViewRecycled(holder: CardHolder) {
        super.onViewRecycled(holder)
        // Frees the player when the holder is recycled, so cards that left the screen hold no
        // player and drop out of activeVideoHolders.
        releasePlayer(holder)
    }

    private fun setupVideoPlayer(holder: CardHolder, url: String) {
        // Releasing first means a holder given another video never keeps two players.
        releasePlayer(holder)
        // 播放出错时退回为图片显示
        val player = ExoPlayerCacheUtil.buildCachedPlayer(mContext, url) { _ ->
            holder.itemView.post {
                ExoPlayerCacheUtil.releasePlayer(holder.exoPlayer)
                holder.exoPlayer = null
                holder.videoView.player = null
                holder.imageView.visibility = View.VISIBLE
                holder.videoView.visibility = View.GONE
                GlideUtil.loadImage(mContext, url, holder.imageView)
            }
        }
        holder.videoView.player = player
        holder.exoPlayer = player
        activeVideoHolders.add(holder)
    }

    private fun releasePlayer(holder: CardHolder) {
        ExoPlayerCacheUtil.releasePlayer(holder.exoPlayer)
        holder.exoPlayer = null
        holder.videoView.player = null
        activeVideoHolders.remove(holder)
    }

    fun pauseAllVideos() {
        // Only playWhenReady changes, so each player keeps its loaded media and position for
        // resumeAllVideos.
        activeVideoHolders.forEach { holder ->
            holder.exoPlayer?.playWhenReady = false
        }
    }

    fun resumeAllVideos() {
        activeVideoHolders.forEach { holder ->
            holder.exoPlayer?.playWhenReady = true
        }
    }

    private fun applyGradientText(tv: TextView) {
        GradientTextUtil.applyLightPinkGradient(tv)
    }

    fun getItem(position: Int): RoleListData? {
        // Out-of-range positions, such as -1 or dataList.size, return null instead of throwing.
        return if (position in dataList.indices) dataList[position] else null
    }

    override fun getItemCount(): Int = dataList.size

    fun setOnItemClickListener(listener: OnCardItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.card_image)
        val videoView: PlayerView = itemView.findViewById(R.id.videoView)
        val name: TextView = itemView.findViewById(R.id.card_name)
        val labelView: LabelsView = itemView.findViewById(R.id.labelView)
        val album: LinearLayout = itemView.findViewById(R.id.album)
        val harem: LinearLayout = itemView.findViewById(R.id.harem)
        val friend: LinearLayout = itemView.findViewById(R.id.friend)
        val camera: LinearLayout = itemView.findViewById(R.id.camera)
        val details: TextView = itemView.findViewById(R.id.details)
        val leftImg: ImageView = itemView.findViewById(R.id.leftImg)
        val rightImg: ImageView = itemView.findViewById(R.id.rightImg)
        /**
         * Set by setupVideoPlayer and cleared by releasePlayer or the error fallback; null means
         * the card has no live player.
         */
        var exoPlayer: ExoPlayer? = null
    }

    interface OnCardItemClickListener {
        /**
         * The card callbacks carry the bound position and RoleListData, while the two arrow
         * callbacks carry nothing and leave paging to the listener.
         */
        fun onCardClick(position: Int, data: RoleListData)
        fun onAlbumClick(position: Int, data: RoleListData)
        fun onHaremClick(position: Int, data: RoleListData)
        fun onFriendClick(position: Int, data: RoleListData)
        fun onCameraClick(position: Int, data: RoleListData)
        fun onLeftArrowClick()
        fun onRightArrowClick()
    }
}
