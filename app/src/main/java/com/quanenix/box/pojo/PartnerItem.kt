/*
 * One partner, where the JSON key "pic" fills imgUrl through Gson's SerializedName.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

class PartnerItem(
    val id: Long,
    val name: String,
    val description: String,
    val category: String,
    @SerializedName("pic") val imgUrl: String
)
