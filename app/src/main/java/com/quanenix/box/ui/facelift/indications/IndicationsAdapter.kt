/*
 * Shows meters in a RecyclerView ListAdapter and keeps the typed readings on the Indication items
 * themselves, so a caller reads them back from the current list when submitting. Each holder keeps
 * one text watcher for its whole life and points it at the item it currently shows. The diff
 * callback compares items by id and by identity, which decides when a row is rebound.
 */
package com.quanenix.box.ui.facelift.indications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.innovaciya.R

/**
 * One row per meter: its name, the previous reading and an input whose text is kept in the
 * item's scNewValue.
 */
class IndicationsAdapter : ListAdapter<Indication, IndicationsAdapter.IndicationViewHolder>(DiffCallback) {

    /**
     * Rows are inflated without attaching to the parent; RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = IndicationViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_indication, parent, false)
    )

    override fun onBindViewHolder(holder: IndicationViewHolder, position: Int) = holder.bind(getItem(position))

    class IndicationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val input = itemView.findViewById<EditText>(R.id.indicationNewValue)
        // This is null while bind runs, so the watcher has nowhere to write during setup.
        private var item: Indication? = null

        init {
            // One watcher per row, writing into whichever item is bound at the time.
            input.doAfterTextChanged { item?.scNewValue = it?.toString() }
        }

        fun bind(item: Indication) {
            // It is cleared first because setText below fires the watcher; with the old item still
            // attached, that item would receive the new item's value.
            this.item = null
            itemView.findViewById<TextView>(R.id.indicationName).text = item.scName
            itemView.findViewById<TextView>(R.id.indicationOldValue).text =
                itemView.context.getString(R.string.indication_old_value, item.scOldValue.orEmpty())
            input.setText(item.scNewValue)
            // It is attached only after the text is set, so only the user's later typing reaches
            // this item.
            this.item = item
        }
    }

    companion object DiffCallback : DiffUtil.ItemCallback<Indication>() {
        /**
         * Matching by meter id lets DiffUtil pair the rows for the same meter across two lists.
         */
        override fun areItemsTheSame(oldItem: Indication, newItem: Indication) = oldItem.id == newItem.id

        /**
         * Items are compared by identity, not equality: the same object counts as unchanged even
         * after scNewValue is edited in place, while an equal copy is rebound.
         */
        override fun areContentsTheSame(oldItem: Indication, newItem: Indication) = oldItem === newItem
    }
}
