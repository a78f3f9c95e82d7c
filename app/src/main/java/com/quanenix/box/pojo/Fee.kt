package com.quanenix.box.pojo

/**
 * Both values in kopecks: fee is the commission, amountFee the total with it.
 */
class Fee(val fee: Long, val amountFee: Long) : BaseResponse()
