/*
 * Feeds a RecyclerView with request history items and compares successive lists first by id, then
 * by full equality, so only changed rows are rebound. Each row is inflated from history_item and
 * bound by HistoryItemViewHolder. The holder receives the two callbacks given to the adapter, so
 * row taps and rating taps reach the owner.
 */
package com.quanenix.box.ui.facelift.request.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.innovaciya.R

class HistoryAdapter(
    private val onClick: (item: HistoryPojoItem) -> Unit,
    private val onRating: (item: HistoryPojoItem) -> Unit
) : ListAdapter<HistoryPojoItem, HistoryItemViewHolder>(DiffCallback) {

    // The companion itself serves as the diff callback handed to ListAdapter
    companion object DiffCallback : DiffUtil.ItemCallback<HistoryPojoItem>() {

        /**
         * Rows with the same id count as the same request, so a changed status rebinds that row
         * instead of replacing it.
         */
        override fun areItemsTheSame(oldItem: HistoryPojoItem, newItem: HistoryPojoItem): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: HistoryPojoItem, newItem: HistoryPojoItem): Boolean = oldItem == newItem

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.history_item, parent, false)
        return HistoryItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryItemViewHolder, position: Int) {
        holder.bind(getItem(position), onClick, onRating)
    }
}
