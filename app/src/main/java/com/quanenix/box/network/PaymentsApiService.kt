/*
 * Declares the Retrofit endpoints for payments and partner offers. The payment calls are GETs that
 * pass query parameters and no Authorization header, while the two partner calls are POSTs that
 * send that header and a body built by the caller.
 */
package com.quanenix.box.network

import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.Fee
import com.quanenix.box.pojo.ParseQrResponse
import com.quanenix.box.pojo.PartnersResponse
import com.quanenix.box.pojo.RecepientResponse
import com.quanenix.box.pojo.RegisterPaymentResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentsApiService {

    @GET("/payments/recepients/list-json")
    fun getRecipients(@Query("subdomen") subdomain: String): Observable<RecepientResponse>

    @GET("/payments/pay/amount")
    fun getFee(@Query("amount") amount: Long, @Query("rec") recipientMid: Int): Observable<Fee>

    /**
     * amount is a Float here but a Long in getFee; Retrofit writes each one with toString, so 100f
     * is sent as amount=100.0.
     */
    @GET("/payments/pay/register-pay")
    fun registerPayment(@Query("amount") amount: Float, @Query("recepient_id") recipientId: Int, @Query("sc") pa: String): Observable<RegisterPaymentResponse>

    /**
     * Without a leading slash, Retrofit resolves this path against the base URL's path, not the
     * host root.
     */
    @GET("payments/pay/string-to-data")
    fun parseQr(@Query("code") code: String): Observable<ParseQrResponse>

    @POST("/partners/api/accept-offer")
    fun acceptOffer(@Header("Authorization") auth: String, @Body body: RequestBody): Observable<BaseResponse>

    @POST("/partners/api/get-full-list")
    fun getPartners(@Header("Authorization") auth: String, @Body body: RequestBody): Observable<PartnersResponse>
}
