package com.quanenix.box.pojo

/**
 * A payment recipient; googlePayEnabled is 1 when Google Pay may be offered for it.
 */
class Company(
    val id: Int,
    val name: String,
    val googlePayEnabled: Int?,
    val shopCode: String?,
    val subdomen: String?
)
