/*
 * Contract for fetching the server's messages, marking one read and counting unread ones;
 * MessageManagerImpl implements it over NetworkApi.
 */
package com.quanenix.box.data.messages

import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.Message
import io.reactivex.Observable

interface MessageManager {
    fun getMessages(): Observable<GetMessagesResponse>

    /** Marks the message read on the server. */
    fun markAsRead(message: Message)

    /** The number of messages not yet read (read != 1). */
    fun unreadCount(): Observable<Int>
}
