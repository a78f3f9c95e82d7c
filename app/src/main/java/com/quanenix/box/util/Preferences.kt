/*
 * Wraps a private SharedPreferences file named box_preferences with string and long accessors.
 * Every write goes through apply, so it is committed asynchronously.
 */
package com.quanenix.box.util

import android.app.Application
import android.content.Context

/**
 * Key-value storage of the app over one SharedPreferences file. Writing a null string removes the
 * key.
 */
class Preferences(application: Application) {

    private val prefs = application.getSharedPreferences("box_preferences", Context.MODE_PRIVATE)

    /**
     * A missing key gives null.
     */
    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * A missing key gives 0, so a stored 0 and an absent key look the same.
     */
    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
}
