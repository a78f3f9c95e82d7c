/*
 * Supplies the two base server addresses; the system property is read again on every call, so
 * setting it at runtime changes the result of every later call, and leaving it unset falls back to
 * each function's own default.
 */
package com.quanenix.box

/**
 * Server addresses. Both come from the one system property `quanenix.server.url` when it is set
 * (e.g. "http://127.0.0.1:8080/" for a local server); otherwise each keeps its own default.
 */
object Constants {

    private const val SERVER_URL_PROPERTY = "quanenix.server.url"

    @JvmStatic
    fun getUrl(): String = System.getProperty(SERVER_URL_PROPERTY) ?: "https://umzhkh.example/"

    @JvmStatic
    fun getPaymentsUrl(): String = System.getProperty(SERVER_URL_PROPERTY) ?: "https://payments.example"
}
