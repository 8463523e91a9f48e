/*
 * Loads the user's role list through MineViewModel and shows an avatar and a name per row. The
 * request is repeated on every resume, and each result replaces the whole list. Tapping a row
 * opens MainChatActivity with that row's id as a String extra.
 */
package com.dortemex.echo.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.user.MyRoleListData
import com.dortemex.echo.ui.activity.chat.MainChatActivity
import com.dortemex.echo.viewmodel.mine.MineViewModel

/** Messages: the roles I have chats with; a row goes back into that chat. */
class ChatRecordActivity : AppCompatActivity() {

    /**
     * Created on first access in onCreate, once the activity can supply its ViewModelStore. The
     * same instance survives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[MineViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_record)
        findViewById<View>(R.id.back)!!.setOnClickListener { finish() }
        val adapter = RecordAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Each emission replaces dataBean and redraws all rows. The observer is tied to this
        // activity's lifecycle, so updates stop after it is destroyed.
        viewModel.myRoleListResult.observe(this) {
            adapter.dataBean = it
            adapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetches whenever the screen returns to the front, for example after coming back from a
        // chat.
        viewModel.getMyRoleList()
    }

    private inner class RecordAdapter : RecyclerView.Adapter<RecordAdapter.MyHolder>() {
        var dataBean: List<MyRoleListData> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_record, parent, false))

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val data = dataBean[position]
            GlideUtil.loadImage(this@ChatRecordActivity, data.avatar, holder.avatar)
            holder.name.text = data.aiName
            // The listener captures this row's data at bind time, so a recycled holder gets a new
            // listener carrying the new row's id.
            holder.itemView.setOnClickListener {
                startActivity(
                    Intent(this@ChatRecordActivity, MainChatActivity::class.java)
                        .putExtra("aiAdConfigId", data.id.toString())
                )
            }
        }

        override fun getItemCount() = dataBean.size

        inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar: ImageView = itemView.findViewById(R.id.avatar)!!
            val name: TextView = itemView.findViewById(R.id.name)!!
        }
    }
}
