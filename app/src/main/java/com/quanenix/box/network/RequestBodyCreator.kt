/*
 * Wraps JSON text in an OkHttp RequestBody whose UTF-8 JSON media type is parsed once, for the
 * whole object.
 */
package com.quanenix.box.network

import okhttp3.MediaType
import okhttp3.RequestBody

object RequestBodyCreator {

    private val JSON = MediaType.parse("application/json; charset=utf-8")

    /** A request body carrying the given JSON text. */
    @JvmStatic
    fun create(json: String): RequestBody = RequestBody.create(JSON, json)
}
