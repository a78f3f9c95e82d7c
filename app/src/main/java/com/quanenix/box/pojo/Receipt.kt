package com.quanenix.box.pojo

/**
 * total is in roubles.
 */
class Receipt(val id: Long, val date: String, val total: Double)
