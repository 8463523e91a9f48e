/*
 * Full-screen picker that lists AI entries, gives the adapter the two current slot ids and a scene
 * type string, and passes the adapter's sure and lookAds callbacks for the tapped entry to
 * tipListener. All adapter state is set once in onCreate, before the single refresh. The dialog
 * does not close itself when a choice is made, so the host must dismiss it.
 */
package com.dortemex.echo.ui.dialog.scene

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
import com.dortemex.echo.ui.adapter.scene.AddAIPeopleAdapter

class AddAIPeopleDialog(
    context: Context,
    aIListDatas: List<AIDetailsData>,
    var selectId1: Int,
    var selectId2: Int,
    var type: String?
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * Each element is copied into a new mutable list, so the adapter never gets the caller's list
     * or its element instances.
     */
    private val aIListDatasCopy = aIListDatas.map { it.copy() }.toMutableList()

    private var recyclerView: RecyclerView? = null
    private var back: ImageView? = null
    private var addAIPeopleAdapter: AddAIPeopleAdapter? = null

    interface TipListener {
        fun sure(dataBean: AIDetailsData)
        fun lookAds(dataBean: AIDetailsData)
    }

    var tipListener: TipListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_ai_people)
        recyclerView = findViewById(R.id.recyclerView)
        back = findViewById(R.id.back)
        init()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun init() {
        addAIPeopleAdapter = AddAIPeopleAdapter(context)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = addAIPeopleAdapter
        // type is passed to the adapter together with the data. Both selected ids are set before
        // notifyDataSetChanged, so the first draw already shows them.
        addAIPeopleAdapter?.setData(aIListDatasCopy, type)
        addAIPeopleAdapter?.setSelectId1(selectId1)
        addAIPeopleAdapter?.setSelectId2(selectId2)
        addAIPeopleAdapter?.notifyDataSetChanged()

        addAIPeopleAdapter?.setOnItemClickListener(object : AddAIPeopleAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: AIDetailsData) {
            }
            override fun sure(dataBean: AIDetailsData) {
                tipListener?.sure(dataBean)
            }

            override fun lookAds(dataBean: AIDetailsData) {
                tipListener?.lookAds(dataBean)
            }

        })

        back?.setOnClickListener {
            dismiss()
        }

    }

}
