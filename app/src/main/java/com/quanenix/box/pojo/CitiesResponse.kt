/*
 * Server answer with the cities as AddressItem entries, plus BaseResponse's success and message.
 */
package com.quanenix.box.pojo

class CitiesResponse(val cities: List<AddressItem>) : BaseResponse()
