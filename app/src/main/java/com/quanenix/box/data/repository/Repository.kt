/*
 * Keeps the profile, the password-recovery pair and a payment string under fixed Preferences keys
 * and reads them back on every call, so each getter parses the stored user JSON again and sees
 * writes made through any other instance at once.
 */
package com.quanenix.box.data.repository

import com.google.gson.Gson
import com.quanenix.box.models.User
import com.quanenix.box.util.ApiRequestWrapper
import com.quanenix.box.util.Preferences

/**
 * ProfileManager over Preferences. Holds no state of its own, so any number of instances over the
 * same Preferences agree. The user is stored as JSON together with its password.
 */
class Repository(private val preferences: Preferences) : ProfileManager {

    private val gson = Gson()

    /**
     * Parses the whole stored user only to test whether one exists.
     */
    override fun isAuthorized(): Boolean = getUser() != null

    override fun getToken(): String =
        getUser()?.let { ApiRequestWrapper.createAuthHeader(it.login, it.password) } ?: ""

    override fun getUser(): User? =
        preferences.getString(KEY_USER)?.let { gson.fromJson(it, User::class.java) }

    /**
     * The password passed here replaces any password the user object already held, so getToken
     * later builds its header from this value.
     */
    override fun saveUser(user: User, password: String) =
        preferences.putString(KEY_USER, gson.toJson(user.copy(password = password)))

    override fun getRestoreData(): Pair<String, Long> =
        Pair(preferences.getString(KEY_RESTORE_LOGIN) ?: "", preferences.getLong(KEY_RESTORE_CODE))

    override fun saveRestoreCode(code: Long?, login: String?) {
        preferences.putLong(KEY_RESTORE_CODE, code ?: 0L)
        preferences.putString(KEY_RESTORE_LOGIN, login)
    }

    override fun savePaymentString(value: String?) = preferences.putString(KEY_PAYMENT_STRING, value)

    override fun getQrUrl(): String? = preferences.getString(KEY_PAYMENT_STRING)

    /** Forgets the user (with its password) and the pending payment string. */
    override fun logout() {
        // The restore login and code stay as they are, so a pending recovery survives logout.
        preferences.putString(KEY_USER, null)
        preferences.putString(KEY_PAYMENT_STRING, null)
    }

    /**
     * Renaming a key loses the value stored under the old key on existing installs.
     */
    private companion object {
        const val KEY_USER = "user"
        const val KEY_RESTORE_LOGIN = "restore_login"
        const val KEY_RESTORE_CODE = "restore_code"
        const val KEY_PAYMENT_STRING = "payment_string"
    }
}
