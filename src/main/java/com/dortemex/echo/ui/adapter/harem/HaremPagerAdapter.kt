/*
 * Splits a flat list of slots into pages of pageSize entries. Each page holds its own two-column
 * grid, driven by a nested PalaceAdapter. The page count and each page's slice are worked out from
 * allData and pageSize on every bind. setData replaces the list and rebinds all pages.
 */
package com.dortemex.echo.ui.adapter.harem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.data.model.remote.harem.Slots

/**
 * pageCount is a ceiling division: 13 slots with pageSize 6 give (13 + 5) / 6 = 3 pages. An empty
 * list still gives one page, which binds an empty grid.
 */
class HaremPagerAdapter(
    private val mContext: Context,
    private var allData: List<Slots> = emptyList(),
    private val pageSize: Int = 6
) : RecyclerView.Adapter<HaremPagerAdapter.PageHolder>() {

    // 计算总页数
    val pageCount: Int get() = if (allData.isEmpty()) 1 else (allData.size + pageSize - 1) / pageSize

    fun setData(data: List<Slots>) {
        allData = data
        notifyDataSetChanged() // 数据变化需要重新绑定所有页
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_harem_page, parent, false)
        return PageHolder(view)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // For page 2 of 13 slots, from is 12 and to is min(18, 13) = 13, so the page holds one
        // slot. from reaches allData.size only for the single page of an empty list.
        val from = position * pageSize
        val to = minOf(from + pageSize, allData.size)
        val subList = if (allData.isEmpty() || from >= allData.size) emptyList() else allData.subList(from, to)
        holder.bind(subList)
    }

    override fun getItemCount(): Int = pageCount

    class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)
        private val palaceAdapter: PalaceAdapter

        init {
            // 配置 RecyclerView
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 2)
            palaceAdapter =  PalaceAdapter(itemView.context)
            recyclerView.adapter = palaceAdapter
        }

        fun bind(data: List<Slots>) {
            // A copy is passed, so the inner adapter does not hold a view into allData.
            palaceAdapter.setData(data.toMutableList())
        }
    }
}
