/*
 * Shows a full-screen grid of album outfits from dataBean, limited to unlocked entries, and
 * reports the tapped one to a TipListener. onCreate runs init only once, so the listener has to be
 * set before the first show for the native ad request to reach it. The list is read only at that
 * point. Tapping an item calls select without closing the dialog.
 */
package com.dortemex.echo.ui.dialog.chat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.data.model.remote.role.AlbumListData
import com.dortemex.echo.ui.adapter.chat.ChangeClothesAdapter

class ChangeClothesDialog(context: Context, var dataBean: List<AlbumListData>) : Dialog(context, R.style.FullScreenDialog) {

    private var tipListener: TipListener? = null

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null
    var nativeAdView: FrameLayout? = null

    private var changeClothesAdapter: ChangeClothesAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_clothes)

        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)

        init()
    }

    private fun init() {
        tipListener?.showNativeAdView(nativeAdView)

        changeClothesAdapter = ChangeClothesAdapter(context)
        // The grid has three vertical columns and is not reversed. For example, seven unlocked
        // items fill two full rows and put one item on a third row.
        var gridLayoutManager = GridLayoutManager(context, 3,GridLayoutManager.VERTICAL,false)

        recyclerView?.adapter = changeClothesAdapter
        recyclerView?.layoutManager = gridLayoutManager

        // Locked entries are dropped before the adapter sees them, so the position in the click
        // callback refers to the filtered copy, not to dataBean.
        changeClothesAdapter?.setData(dataBean.filter { it.unlocked }.toMutableList())
        changeClothesAdapter?.notifyDataSetChanged()

        changeClothesAdapter?.setOnItemClickListener(object : ChangeClothesAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int, data: AlbumListData) {

                tipListener?.select(data)
            }
        })

        back?.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        tipListener?.close()
    }

    interface TipListener {

        fun close()
        fun select(data: AlbumListData)
        fun showNativeAdView(nativeAdView: FrameLayout?)
    }
}
