package com.quanenix.box.ui.facelift.messages.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.box.pojo.Message
import com.quanenix.box.ui.facelift.messages.list.messageitem.MessageViewHolder
import com.quanenix.innovaciya.R

class MessageListAdapter(
	private val listener: (message: Message) -> Unit
) : ListAdapter<Message, MessageViewHolder>(DIFF_CALLBACK) {


	override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
		val item = getItem(position)
		with(holder.itemView) {
			// The item is looked up at click time: a reload with unchanged contents does not rebind
			// the row, so the item captured at bind time may be an old copy.
			setOnClickListener {
				val item = getItem(holder.adapterPosition)
				listener.invoke(item)
				// Set after the listener runs, because markAsRead ignores messages with read == 1.
				// The row then redraws as read without reloading.
				item.read = 1
				notifyItemChanged(holder.adapterPosition)
			}
		}
		holder.bind(item)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.facelift_message_item, parent, false)
		return MessageViewHolder(view)
	}

	class MessageDiffCallback : DiffUtil.ItemCallback<Message>() {
		override fun areContentsTheSame(
			oldItem: Message,
			newItem: Message
		): Boolean {
			return oldItem == newItem
		}

		override fun areItemsTheSame(
			oldItem: Message,
			newItem: Message
		): Boolean {
			// The id decides whether two entries are the same message. Content changes are
			// detected through Message equality.
			return oldItem.id == newItem.id
		}

	}

	companion object {
		val DIFF_CALLBACK = MessageDiffCallback()
	}
}
