/*
 * Server answer with one HistoryDetail, declared non-null, and the BaseResponse status.
 */
package com.quanenix.box.pojo

class HistoryDetailResponse(val detail: HistoryDetail) : BaseResponse()
