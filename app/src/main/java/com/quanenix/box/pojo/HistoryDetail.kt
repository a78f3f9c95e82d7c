package com.quanenix.box.pojo

/**
 * Up to three image URLs; a missing one is null.
 */
class HistoryDetail(
    val street: String?,
    val house: String?,
    val flat: String?,
    val message: String?,
    val img1: String?,
    val img2: String?,
    val img3: String?
)
