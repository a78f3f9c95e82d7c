package com.quanenix.box.pojo

/**
 * value is in roubles.
 */
class ReceiptService(val name: String?, val value: Double)
