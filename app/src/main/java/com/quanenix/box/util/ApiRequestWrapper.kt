/*
 * Builds the HTTP Basic Authorization header value from a login and password pair.
 */
package com.quanenix.box.util

import android.util.Base64

/**
 * Stateless. Kotlin's toByteArray defaults to UTF-8, so non-ASCII credentials are Base64-encoded
 * as UTF-8 bytes.
 */
object ApiRequestWrapper {

    /**
     * The Authorization value of a login: "Basic " and the Base64 of "login:password" (NO_WRAP, so
     * no line break ends the header). A null part is written as the text null.
     */
    @JvmStatic
    fun createAuthHeader(login: String?, password: String?): String =
        "Basic " + Base64.encodeToString("$login:$password".toByteArray(), Base64.NO_WRAP)
}
