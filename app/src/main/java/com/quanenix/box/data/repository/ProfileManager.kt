/*
 * Contract for session storage; Repository implements it over Preferences, deriving both the token
 * and the signed-in state from the stored user.
 */
package com.quanenix.box.data.repository

import com.quanenix.box.models.User

/**
 * The signed-in user's profile and the small session data stored with it.
 */
interface ProfileManager {
    fun isAuthorized(): Boolean

    /** "Basic " + Base64 of "login:password" of the signed-in user; "" when signed out. */
    fun getToken(): String

    fun getUser(): User?

    fun saveUser(user: User, password: String)

    /** (login, code) of a pending password recovery; ("", 0L) when there is none. */
    fun getRestoreData(): Pair<String, Long>

    /** Nulls clear the pending recovery. */
    fun saveRestoreCode(code: Long?, login: String?)

    /**
     * In Repository this writes the same stored value that getQrUrl returns, and null clears it.
     */
    fun savePaymentString(value: String?)

    fun getQrUrl(): String?

    fun logout()
}
