package com.quanenix.box.pojo

/**
 * body is the HTML shown on the detail screen.
 */
data class News(
    val id: Long,
    val date: String?,
    val title: String?,
    val thumb: String?,
    val body: String?,
    var read: Int? = null
)
