package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One request (z) of the user's history; isNeedRating marks a finished request not yet rated.
 */
data class HistoryPojoItem(
    val id: Long,
    val ts: String?,
    val status: String?,
    val name: String?,
    @SerializedName("needRating") val isNeedRating: Boolean
) : Serializable
