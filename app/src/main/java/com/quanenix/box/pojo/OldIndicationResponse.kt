/*
 * Server answer with meters and their previous readings as IndicatorItemExtended entries.
 */
package com.quanenix.box.pojo

class OldIndicationResponse(val indicators: List<IndicatorItemExtended>) : BaseResponse()
