/*
 * Kinds of main-screen item, with a lookup from the JSON type string that never returns null.
 */
package com.quanenix.box.data.service

enum class MainScreenItemType {
    /**
     * Adding a constant makes resolve accept its name at once; renaming one changes which JSON
     * string maps to it.
     */
    PARTNER, BIG_BUTTON, BUTTON_GROUP, LOGO, NEWS, UNKNOWN;

    companion object resolver {
        /**
         * Maps the JSON "type" ("partner", "big_button", "button_group", "logo", "news", in any
         * case) to its type; null or anything else gives UNKNOWN.
         */
        fun resolve(type: String?): MainScreenItemType =
            values().firstOrNull { it.name.equals(type, ignoreCase = true) } ?: UNKNOWN
    }
}
