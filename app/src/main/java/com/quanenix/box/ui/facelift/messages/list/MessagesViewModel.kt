/*
 * Fetches messages through MessageManager and exposes the list and a loading flag as LiveData.
 * Loading starts once in init and runs again on each loadMessages call.
 */
package com.quanenix.box.ui.facelift.messages.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.data.messages.MessageManager
import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.Message

class MessagesViewModel(private val messageManager: MessageManager) : BaseViewModel() {

	private val messages = MutableLiveData<List<Message>>()
	private val messagesLoading = MutableLiveData<Boolean>()

	init {
		loadMessages()
	}

	fun getMessages(): LiveData<List<Message>> {
		return messages
	}

	fun getMessagesLoading(): LiveData<Boolean> {
		return messagesLoading
	}

	fun loadMessages() {
		// Nothing runs until the subscribe below. Loading becomes true on subscribe and false in
		// doFinally, whether the call succeeds or fails.
		val response = messageManager.getMessages()
			.doOnSubscribe {
				messagesLoading.value = true
			}.doFinally {
				messagesLoading.value = false
			}
		callbackWrapper<GetMessagesResponse>({
			postMessages(it)
		}).let {
			response.subscribe(it)
			addDisposable(it)
		}
	}

	fun markAsRead(message: Message) {
		// Messages already marked read are not sent again.
		if (message.read != 1) messageManager.markAsRead(message)
	}

	private fun postMessages(response: GetMessagesResponse) {
		// Each successful response replaces the whole list.
		messages.value = response.messages
	}
}
