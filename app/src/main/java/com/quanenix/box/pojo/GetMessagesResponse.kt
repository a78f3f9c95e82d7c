package com.quanenix.box.pojo

/**
 * Server answer with a list of Message items and the usual BaseResponse fields.
 */
class GetMessagesResponse(val messages: List<Message>) : BaseResponse()
