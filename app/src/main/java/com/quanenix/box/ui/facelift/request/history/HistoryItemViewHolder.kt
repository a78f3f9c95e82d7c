/*
 * Fills one history row from a HistoryPojoItem and wires up its taps. The whole row reports the
 * item through onClick. The rating button is shown only when the item needs rating, and it reports
 * the item through onRating.
 */
package com.quanenix.box.ui.facelift.request.history

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.quanenix.innovaciya.R
import com.quanenix.box.pojo.HistoryPojoItem

class HistoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(
        item: HistoryPojoItem,
        onClick: (item: HistoryPojoItem) -> Unit,
        onRating: (item: HistoryPojoItem) -> Unit
    ) {
        itemView.findViewById<AppCompatTextView>(R.id.requestDate).text = item.ts
        itemView.findViewById<MaterialButton>(R.id.btnRequestHistory).run {
            // GONE rather than INVISIBLE, so the button's space collapses. Rows are recycled, so
            // each bind must set both states.
            visibility = if (item.isNeedRating) View.VISIBLE else View.GONE
            setOnClickListener { onRating(item) }
        }
        itemView.setOnClickListener { onClick(item) }
        itemView.findViewById<AppCompatTextView>(R.id.requestStatus).text = item.status
        itemView.findViewById<AppCompatTextView>(R.id.requestDetail).text = item.name
        itemView.findViewById<AppCompatTextView>(R.id.requestNumber).text = "#${item.id}"
    }
}
