/*
 * User record keeping its addresses as a JSON string in address.
 */
package com.quanenix.box.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class User (
    var login: String?,
    var password: String?,
    var name: String?,
    var address: String?,
    var phone: String?,
    var email: String? = "",
    var role: String?
) {

    /**
     * Each read parses address anew; writing replaces address with the serialized list.
     */
    var addressList: List<UserAddress>
        get() = Gson()
            .fromJson(address, object : TypeToken<List<UserAddress>>() {}.type
            )
        set(value) {
            address = Gson().toJson(value)
        }

    /**
     * For example, login "a" and password "b" give "a:b".
     */
    val credentials: String
        get() = "$login:$password"
}
