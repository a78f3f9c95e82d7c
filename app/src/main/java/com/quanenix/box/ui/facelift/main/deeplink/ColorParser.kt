/*
 * Parses color strings leniently: it tries the text as given, then with a "#" added, so "FF0000"
 * and "#FF0000" both parse. One variant returns null on failure; the other falls back to a
 * default.
 */
package com.quanenix.box.ui.facelift.main.deeplink

import android.graphics.Color

object ColorParser {

    fun parseColorOrNull(str: String?): Int? {
        return try {
            Color.parseColor(str)
        } catch (err: Exception) {
            try {
                Color.parseColor("#${str}")
            } catch (err: Exception) {
                null
            }
        }
    }

    fun parseColorOr(str: String?, default: String): Int {
        return try {
            Color.parseColor(str)
        } catch (err: Exception) {
            try {
                Color.parseColor("#${str}")
            } catch (err: Exception) {
                // The default is parsed without a catch, so it must itself be a valid color
                // string.
                Color.parseColor(default)
            }
        }
    }
}
