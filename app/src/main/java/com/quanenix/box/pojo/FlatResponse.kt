package com.quanenix.box.pojo

/**
 * Server answer listing flats, one entry per personal account, with the BaseResponse status.
 */
class FlatResponse(val flats: List<Flat>) : BaseResponse()
