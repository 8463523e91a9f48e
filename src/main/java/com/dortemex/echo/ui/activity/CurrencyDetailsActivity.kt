/*
 * Shows coin flow records in pages of PAGE_SIZE and accumulates them in records, which the adapter
 * reads directly. Pull-to-refresh resets to page 1 and load-more advances pageNum, and both go
 * through the same ViewModel call. The page result decides whether to replace or append the
 * records and whether more pages remain. Errors end both loading indicators and show the message.
 */
package com.dortemex.echo.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.model.remote.coin.CoinFlowRecordData
import com.dortemex.echo.viewmodel.CurrencyDetailsViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** 心动币明细: the coin flow, newest first, a page at a time. */
class CurrencyDetailsActivity : AppCompatActivity() {

    private val viewModel by lazy { ViewModelProvider(this)[CurrencyDetailsViewModel::class.java] }
    private val records = mutableListOf<CoinFlowRecordData>()
    /**
     * A 1-based page counter sent with each request. Only the refresh and load-more listeners
     * change it after the first load.
     */
    private var pageNum = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_currency_details)
        findViewById<View>(R.id.back)!!.setOnClickListener { finish() }
        val adapter = FlowAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!

        // A page whose current is 1 or less replaces the list, and later pages append to it.
        // Load-more is then enabled only while current < pages, so current 3 of 3 turns it off.
        viewModel.coinFlowPageResult.observe(this) { page ->
            if (page.current <= 1) records.clear()
            records.addAll(page.records)
            adapter.notifyDataSetChanged()
            // Both finish calls run on every result because the same observer serves refresh and
            // load-more.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(page.current < page.pages)
        }
        viewModel.errorState.observe(this) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            ToastUtil.showMessage(it)
        }
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            viewModel.coinFlowPage(pageNum, PAGE_SIZE)
        }
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            viewModel.coinFlowPage(pageNum, PAGE_SIZE)
        }
        // The initial load runs after the observers and listeners are in place, so its result is
        // handled like any later page.
        viewModel.coinFlowPage(pageNum, PAGE_SIZE)
    }

    private inner class FlowAdapter : RecyclerView.Adapter<FlowAdapter.MyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MyHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_currency_details, parent, false))

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val data = records[position]
            holder.title.text = data.sceneDesc ?: data.bizTypeDesc
            holder.time.text = data.createTime
            // Positive amounts get a plus sign: 5 shows "+5", -3 shows "-3" and 0 shows "0".
            holder.amount.text = if (data.changeAmount > 0) "+${data.changeAmount}" else data.changeAmount.toString()
        }

        override fun getItemCount() = records.size

        inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView = itemView.findViewById(R.id.tv_title)!!
            val time: TextView = itemView.findViewById(R.id.tv_time)!!
            val amount: TextView = itemView.findViewById(R.id.tv_amount)!!
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
