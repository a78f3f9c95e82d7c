/*
 * Server answer listing the Company entries that payments can be sent to.
 */
package com.quanenix.box.pojo

class RecepientResponse(val companies: List<Company>) : BaseResponse()
