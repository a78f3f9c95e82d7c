/*
 * Binds one Message to its row: the root background shows the read state, and the date and title
 * go into their text views.
 */
package com.quanenix.box.ui.facelift.messages.list.messageitem

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.quanenix.box.pojo.Message
import com.quanenix.innovaciya.R

class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: Message) {
        // Only read == 1 counts as read, so 0 or any other value gets the unread background.
        itemView.findViewById<ConstraintLayout>(R.id.messageRoot).setBackgroundResource(
            if (item.read != 1) R.drawable.message_unreaded_bg
            else R.drawable.message_readed_bg
        )
        itemView.findViewById<TextView>(R.id.messageDate).text = item.date
        itemView.findViewById<TextView>(R.id.messageTitle).text = item.title
    }
}
