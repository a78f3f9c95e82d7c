/*
 * Server answer with the InvoiceCategory list and the BaseResponse success and message.
 */
package com.quanenix.box.pojo

class InvoiceCategoryResponse(val categories: List<InvoiceCategory>) : BaseResponse()
