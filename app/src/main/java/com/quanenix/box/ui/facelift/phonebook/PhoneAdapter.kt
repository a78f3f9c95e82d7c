/*
 * Shows a list of PhoneBook entries as name and number rows and hands the tapped row's number to
 * the listener given at construction.
 */
package com.quanenix.box.ui.facelift.phonebook

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.pojo.PhoneBook
import com.quanenix.innovaciya.R

class PhoneAdapter(private val listener: OnPhoneClickListener) : RecyclerView.Adapter<PhoneAdapter.PhoneViewHolder>() {

    interface OnPhoneClickListener {
        fun onPhoneClick(phone: String)
    }

    private var items: List<PhoneBook> = emptyList()

    /**
     * Keeps the caller's list itself, with no copy, and redraws every row. Later changes to that
     * list show only after another setItems call.
     */
    fun setItems(items: List<PhoneBook>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhoneViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_phone, parent, false))

    /**
     * The click lambda captures this bind's item, so a recycled row always reports the phone
     * number it currently shows.
     */
    override fun onBindViewHolder(holder: PhoneViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.phoneName).text = item.name
        holder.itemView.findViewById<TextView>(R.id.phoneNumber).text = item.phone
        holder.itemView.setOnClickListener { listener.onPhoneClick(item.phone) }
    }

    class PhoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
