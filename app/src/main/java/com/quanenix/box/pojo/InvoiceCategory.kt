package com.quanenix.box.pojo

/**
 * bic and acc are the bank id and account of the category's recipient.
 */
class InvoiceCategory(val id: Long, val name: String, val bic: String?, val acc: String?)
