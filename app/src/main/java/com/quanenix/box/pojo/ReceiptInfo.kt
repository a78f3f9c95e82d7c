/*
 * Wrapper whose info field holds the receipt's services as ReceiptServices blocks.
 */
package com.quanenix.box.pojo

class ReceiptInfo(val info: ReceiptServices)
