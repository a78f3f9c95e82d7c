/*
 * isSuccess passes success through as it is, so a missing flag reaches callers as null rather than
 * true or false.
 */
package com.quanenix.box.pojo

/**
 * Common part of every server answer: "success" (absent counts as success) and an optional
 * "message" shown when the call fails.
 */
open class BaseResponse {
    private val success: Boolean? = null
    val message: String? = null

    fun isSuccess(): Boolean? = success
}
