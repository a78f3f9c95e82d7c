package com.quanenix.box.pojo

import java.io.Serializable

/**
 * read is 1 once the message has been read; message is HTML.
 */
data class Message(
    val id: Long,
    val date: String?,
    val title: String?,
    val message: String,
    var read: Int?
) : Serializable
