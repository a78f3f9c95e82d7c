/*
 * Server answer with houses as AddressItem entries and the BaseResponse status.
 */
package com.quanenix.box.pojo

class HousesResponse(val houses: List<AddressItem>) : BaseResponse()
