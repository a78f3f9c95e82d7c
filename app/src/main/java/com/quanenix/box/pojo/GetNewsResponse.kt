/*
 * Server answer with a list of News items and the usual BaseResponse fields.
 */
package com.quanenix.box.pojo

class GetNewsResponse(val news: List<News>) : BaseResponse()
