/*
 * Server answer with a list of PartnerItem entries and the BaseResponse status.
 */
package com.quanenix.box.pojo

class PartnersResponse(val items: List<PartnerItem>) : BaseResponse()
