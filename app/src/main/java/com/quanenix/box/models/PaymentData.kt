/*
 * Plain value bundle describing one payment order and its company.
 */
package com.quanenix.box.models

import com.quanenix.box.pojo.Company

data class PaymentData(
    val orderId: String,
    val amount: Long,
    val description: String,
    val company: Company,
    val isGooglePay: Boolean
)
