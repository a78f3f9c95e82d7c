/*
 * Feeds UserAddress values into a RecyclerView, one item_address_facelift row each, with DiffUtil
 * keyed on sc; a row's delete click passes its position to the listener, then every row is
 * rebound.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.box.models.UserAddress
import com.quanenix.innovaciya.R

class AddressAdapter(private val onDeleteListener: (Int) -> Unit) :
        ListAdapter<UserAddress, AddressViewHolder>(AddressDiffCallback) {

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(getItem(position)) {
            onDeleteListener.invoke(it)
            // Rebinding all rows refreshes the position-based "Address N:" labels, which an
            // sc-based diff would not redo for rows whose sc is unchanged.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_address_facelift, parent, false))
    }
}

object AddressDiffCallback : DiffUtil.ItemCallback<UserAddress>() {
    override fun areItemsTheSame(oldItem: UserAddress, newItem: UserAddress): Boolean {
        return oldItem.sc == newItem.sc
    }

    override fun areContentsTheSame(oldItem: UserAddress, newItem: UserAddress): Boolean {
        // Contents also compare only sc, so items sharing an sc but differing in full text count
        // as unchanged and are not rebound.
        return oldItem.sc == newItem.sc
    }
}
