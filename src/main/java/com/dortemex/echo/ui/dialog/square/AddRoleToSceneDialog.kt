/*
 * Full-screen dialog where tapping a row records that entry and its actor type. Pressing the
 * confirm button then passes the last recorded pair to tipListener and closes the dialog. Only the
 * most recent tap is kept, and the back image closes the dialog without reporting anything.
 */
package com.dortemex.echo.ui.dialog.square

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.ui.adapter.harem.AddRoleAdapter

class AddRoleToSceneDialog(context: Context, aIListDatas: List<AIDetailsData>) :
    Dialog(context, R.style.FullScreenDialog) {

    /**
     * The adapter works on copies of the caller's entries held in a new mutable list, not on the
     * list that was passed in.
     */
    private val aIListDatasCopy = aIListDatas.map { it.copy() }.toMutableList()

    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null
    private var button: TextView? = null
    private var addRoleAdapter: AddRoleAdapter? = null

    interface TipListener {
        fun onItemClick(dataBean: AIDetailsData?, actorType: String?)
    }

    private var tipListener: TipListener? = null

    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }
    /**
     * Written by each row tap and read only by the confirm button. Both stay null until a row is
     * tapped.
     */
    private var currentDataBean:AIDetailsData? = null
    private var currentActorType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_role_to_scene)
        recyclerView = findViewById(R.id.recyclerView)
        button = findViewById(R.id.button)
        back = findViewById(R.id.back)
        init()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun init() {
        addRoleAdapter = AddRoleAdapter(context)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = addRoleAdapter
        addRoleAdapter?.setData(aIListDatasCopy)
        addRoleAdapter?.notifyDataSetChanged()

        addRoleAdapter?.setOnItemClickListener(object : AddRoleAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: AIDetailsData?,
                actorType: String
            ) {
                currentActorType = actorType
                currentDataBean = dataBean
            }
        })

        button?.setOnClickListener {
            // If no row was tapped, the listener gets null for both arguments. The callback runs
            // before dismiss, so the host gets the choice while the dialog is still showing.
            tipListener?.onItemClick(currentDataBean,currentActorType)
            dismiss()
        }

        back?.setOnClickListener {
            dismiss()
        }

    }

}
