/*
 * Passes each call straight to NetworkApi and caches nothing, so unreadCount downloads the whole
 * message list again on every subscription.
 */
package com.quanenix.box.data.messages

import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.Message
import com.quanenix.box.repository.NetworkApi
import io.reactivex.Observable

/**
 * The MessageManager over the server's message calls.
 */
class MessageManagerImpl(private val api: NetworkApi) : MessageManager {

    override fun getMessages(): Observable<GetMessagesResponse> = api.getMessages()

    /**
     * Fire and forget; once the server has it, the message itself is marked read too, so a list
     * showing it restyles on its next bind. A failure leaves it unread.
     */
    override fun markAsRead(message: Message) {
        // The Disposable is dropped, so the request cannot be cancelled; read changes only after
        // the server call completes.
        api.readMessage(message.id).doOnComplete { message.read = 1 }.onErrorComplete().subscribe()
    }

    /**
     * A null message list counts as 0; messages whose read values are 1, 0 and 2 give a count of
     * 2.
     */
    override fun unreadCount(): Observable<Int> =
        api.getMessages().map { response -> response.messages.orEmpty().count { it.read != 1 } }
}
