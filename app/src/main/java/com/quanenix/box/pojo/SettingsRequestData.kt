/*
 * Builds the JSON body for a profile update, with Gson turning the name, email, phone and account
 * numbers into keyed fields.
 */
package com.quanenix.box.pojo

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Sent to the register call with the same keys as NewUser; settings = 1 (NewUser sends 0) marks a
 * profile update rather than a new account.
 */
class SettingsRequestData(
    @SerializedName("name") val username: String,
    val email: String,
    val phone: String,
    @SerializedName("scs") val sc: Array<String>
) {
    /**
     * Gson serializes this field even though it is private and never read in Kotlin, because it
     * reads fields by reflection.
     */
    private val settings: Int = 1

    fun toJson(): String = Gson().toJson(this)
}
