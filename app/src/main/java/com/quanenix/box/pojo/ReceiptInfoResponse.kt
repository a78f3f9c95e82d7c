/*
 * Server answer carrying one ReceiptInfo, which itself wraps the service blocks.
 */
package com.quanenix.box.pojo

class ReceiptInfoResponse(val info: ReceiptInfo) : BaseResponse()
