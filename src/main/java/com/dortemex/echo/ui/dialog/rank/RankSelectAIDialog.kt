/*
 * Shows a full-screen list of AI entries from the constructor list and passes the id from the
 * adapter's sure callback to tipListener. The list is bound once in onCreate, so later changes to
 * aIListDatas do not appear until the dialog is created again. The back image only dismisses.
 */
package com.dortemex.echo.ui.dialog.rank

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.ui.adapter.rank.SelectAIAdapter

class RankSelectAIDialog(context: Context, var aIListDatas: List<AIDetailsData>) :
    Dialog(context, R.style.FullScreenDialog) {
    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null
    private var selectAIAdapter: SelectAIAdapter? = null
    /**
     * Callback for the host; sure receives the id passed up by SelectAIAdapter.
     */
    interface TipListener {
        fun sure(aiId: String)
    }

    /**
     * This is read when the user confirms, so it can be set any time before then; if it is null,
     * the choice is dropped.
     */
    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rank_select_ai)
        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        init()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun init() {
        selectAIAdapter = SelectAIAdapter(context)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = selectAIAdapter
        // setData alone does not redraw the list; the notifyDataSetChanged call below does the
        // refresh.
        selectAIAdapter?.setData(aIListDatas)
        selectAIAdapter?.notifyDataSetChanged()

        selectAIAdapter?.setOnItemClickListener(object : SelectAIAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData) {

            }

            override fun sure(aiId: String) {
                tipListener?.sure(aiId)
            }

        })

        back?.setOnClickListener {
            dismiss()
        }

    }

}
