/*
 * Holds a server answer with a list of streets; every other field comes from BaseResponse.
 */
package com.quanenix.box.pojo

class StreetResponse(val streets: List<AddressItem>) : BaseResponse()
