/*
 * Fills one address row with the full address text and a numbered label from the row's adapter
 * position, and wires its delete button to report that position.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.models.UserAddress
import com.quanenix.innovaciya.R

class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: UserAddress,
             onDelete: (Int) -> Unit) {
        itemView.findViewById<AppCompatTextView>(R.id.addressText).text = item.full
        itemView.findViewById<AppCompatTextView>(R.id.addressCounter).text =
                "${itemView.context.getString(R.string.address)} ${adapterPosition + 1}:"
        itemView.findViewById<LinearLayout>(R.id.deleteAddressBtn).setOnClickListener {
            // The position is read at click time, not bind time; it can be -1 while an update is
            // pending, which removeAddress ignores.
            onDelete(adapterPosition)
        }
    }
}
