package com.quanenix.box.pojo

/**
 * images are Base64 JPEGs.
 */
class RequestPojo(
    val sc: String,
    val category: String?,
    val subcategory: String?,
    val text: String,
    val images: Array<String>?
)
