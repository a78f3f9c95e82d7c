/*
 * Server answer listing Receipt entries along with the BaseResponse success and message.
 */
package com.quanenix.box.pojo

class ReceiptList(val receipts: List<Receipt>) : BaseResponse()
