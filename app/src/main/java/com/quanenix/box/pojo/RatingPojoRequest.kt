/*
 * Rating of request id with a comment, where toJson serialises all three fields with a new Gson on
 * each call.
 */
package com.quanenix.box.pojo

import com.google.gson.Gson

class RatingPojoRequest(val id: Long, val rating: Int, val comment: String) {
    fun toJson(): String = Gson().toJson(this)
}
