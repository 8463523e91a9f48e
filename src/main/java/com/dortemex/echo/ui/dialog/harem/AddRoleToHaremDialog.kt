/*
 * Lists AI roles in a full-screen dialog and forwards taps on a row to an outside listener. The
 * constructor builds its own list from each item's copy(), and the adapter is filled with that
 * list when onCreate runs. The back button only dismisses the dialog. The adapter's item callback
 * is reduced to view, position and item before it reaches TipListener.
 */
package com.dortemex.echo.ui.dialog.harem

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.ui.adapter.harem.AddRoleAdapter

class AddRoleToHaremDialog(context: Context, aIListDatas: List<AIDetailsData>) :
    Dialog(context, R.style.FullScreenDialog) {

    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null
    private var addRoleAdapter: AddRoleAdapter? = null

    /**
     * Built once, when the dialog is constructed, so later changes to the caller's list are never
     * shown.
     */
    private val aIListDatasCopy = aIListDatas.map { it.copy() }.toMutableList()

    private var tipListener: TipListener? = null

    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_role_to_harem)
        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        init()
    }

    private fun init() {
        addRoleAdapter = AddRoleAdapter(
            context
        )
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = addRoleAdapter

        // notifyDataSetChanged follows so the RecyclerView redraws from the new data.
        addRoleAdapter?.setData(aIListDatasCopy)
        addRoleAdapter?.notifyDataSetChanged()
        addRoleAdapter?.setOnItemClickListener(object : AddRoleAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: AIDetailsData?,
                actorType: String
            ) {
                // The adapter's actorType argument is dropped here, and a null tipListener ignores
                // the tap.
                tipListener?.onItemClick(view, position, dataBean)
            }
        })

        back?.setOnClickListener { dismiss() }
    }

    interface TipListener {
        fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData?)
    }
}
