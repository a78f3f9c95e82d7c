/*
 * Server answer returning the orderId string of a newly registered payment.
 */
package com.quanenix.box.pojo

class RegisterPaymentResponse(val orderId: String) : BaseResponse()
