package com.quanenix.box.pojo

/**
 * One city, street or house of the address directory.
 */
class AddressItem(val id: Long, val name: String)
