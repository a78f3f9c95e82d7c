package com.quanenix.box.pojo

/**
 * A parsed payment string: account (sc), recipient id and the amounts in roubles.
 */
class QrData(
    val sc: String?,
    val resepientId: Int,
    val amount: Double,
    val fee: Double,
    val amountFee: Double
)
