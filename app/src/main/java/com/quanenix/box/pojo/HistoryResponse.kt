/*
 * Server answer with the user's request history as HistoryPojoItem entries, plus status.
 */
package com.quanenix.box.pojo

class HistoryResponse(val history: List<HistoryPojoItem>) : BaseResponse()
