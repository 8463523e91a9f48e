/*
 * Shows a list of text suggestions, and tapping a row hands that row's text to onSendMessage, if
 * one was given. setData empties and refills the adapter's own list, then redraws every row.
 */
package com.dortemex.echo.ui.adapter.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dortemex.echo.R
import com.dortemex.echo.common.utils.FontManager

class InspirationSuggestionAdapter(
    private val suggestions: MutableList<String> = mutableListOf(),
    private val onSendMessage: ((String) -> Unit)? = null
) : RecyclerView.Adapter<InspirationSuggestionAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSuggestion: TextView = itemView.findViewById(R.id.tv_suggestion)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inspiration_suggestion, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val suggestion = suggestions[position]
        holder.tvSuggestion.text = suggestion
        // The listener captures this bind's text, so a recycled row sends its current suggestion.
        holder.itemView.setOnClickListener {
            onSendMessage?.invoke(suggestion)
        }
        // Runs on every bind, so each recycled row gets the font again.
        FontManager.applyFont(holder.tvSuggestion)
    }

    override fun getItemCount(): Int = suggestions.size

    fun setData(data: List<String>) {
        suggestions.clear()
        suggestions.addAll(data)
        notifyDataSetChanged()
    }
}
