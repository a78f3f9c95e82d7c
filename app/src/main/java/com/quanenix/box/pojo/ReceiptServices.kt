package com.quanenix.box.pojo

/**
 * The services of a receipt in titled blocks, keyed by block title in the server's order.
 */
class ReceiptServices(val blocks: Map<String, List<ReceiptService>>)
