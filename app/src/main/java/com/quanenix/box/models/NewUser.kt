/*
 * Gson registration payload; the address array is written under the "scs" key, and Serializable
 * lets it be put in a Bundle or Intent.
 */
package com.quanenix.box.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NewUser (
    @SerializedName("settings") val settings: Int? = 0,
    @SerializedName("login") var login: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("phone")   var phone: String? = null,
    @SerializedName("scs")   var address: Array<String>?
): Serializable
