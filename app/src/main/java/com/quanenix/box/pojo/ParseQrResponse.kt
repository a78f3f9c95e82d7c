/*
 * Server answer carrying the parsed payment string as one non-null QrData.
 */
package com.quanenix.box.pojo

class ParseQrResponse(val data: QrData) : BaseResponse()
