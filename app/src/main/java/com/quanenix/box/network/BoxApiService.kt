/*
 * Declares the Retrofit endpoints of the main backend, all of them POST calls under /api/,
 * /receipt/api/ and /mobile/api/. Retrofit generates the implementation, so each method only maps
 * a path, an optional Authorization header and an optional RequestBody to a typed response.
 * Results come back as RxJava Observables, except readMessage and getPhoneBook, which return
 * Single.
 */
package com.quanenix.box.network

import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.CitiesResponse
import com.quanenix.box.pojo.EnterResponse
import com.quanenix.box.pojo.FlatResponse
import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.GetNewsResponse
import com.quanenix.box.pojo.HistoryDetailResponse
import com.quanenix.box.pojo.HistoryResponse
import com.quanenix.box.pojo.HousesResponse
import com.quanenix.box.pojo.InvoiceCategoryResponse
import com.quanenix.box.pojo.OldIndicationResponse
import com.quanenix.box.pojo.PhoneBookResponse
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.box.pojo.StreetResponse
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Основной API ("/api/", "/receipt/api/", "/mobile/api/").
 */
interface BoxApiService {

    // Profile / authentication

    @POST("/api/token")
    fun sendPushToken(@Body body: RequestBody): Observable<BaseResponse>

    /**
     * Register needs both the Authorization header and a body, unlike sendPushToken, which sends
     * only a body.
     */
    @POST("/api/register")
    fun register(
        @Header("Authorization") auth: String,
        @Body body: RequestBody
    ): Observable<BaseResponse>

    /**
     * Takes no body: the Authorization header is the only input, and the result is an
     * EnterResponse rather than the BaseResponse most calls here return.
     */
    @POST("/api/login")
    fun login(@Header("Authorization") auth: String): Observable<EnterResponse>

    /**
     * The ?1 is part of the fixed relative URL, so Retrofit sends it as a query string on every
     * call.
     */
    @POST("/api/remember?1")
    fun remindPassword(
        @Header("Authorization") auth: String,
        @Body body: RequestBody
    ): Observable<RememberPasswordResponse>

    @POST("/api/new-pwd")
    fun changePassword(
        @Header("Authorization") auth: String,
        @Body body: RequestBody
    ): Observable<BaseResponse>

    // Property directory: cities, streets, houses and flats

    @POST("/api/get-city")
    fun getCities(
        @Header("Authorization") auth: String,
        @Body body: RequestBody
    ): Observable<CitiesResponse>

    /**
     * Streets follow the same header-plus-body pattern as cities; the RequestBody is sent as
     * given, so its content type and fields are set by the caller.
     */
    @POST("/api/get-street")
    fun getStreets(
        @Header("Authorization") auth: String,
        @Body body: RequestBody
    ): Observable<StreetResponse>

    @POST("/api/get-house")
    fun getHouses(
        @Header("Authorization") auth: String,
        @Body body: RequestBody
    ): Observable<HousesResponse>

    @POST("/api/get-flat")
    fun getFlats(
        @Header("Authorization") auth: String,
        @Body body: RequestBody
    ): Observable<FlatResponse>

    // Utility bills

    @POST("/receipt/api/list")
    fun getReceiptList(
        @Header("Authorization") auth: String,
        @Body body: RequestBody
    ): Observable<ReceiptList>

    @POST("/receipt/api/item")
    fun getReceiptItem(
        @Header("Authorization") auth: String,
        @Body body: RequestBody
    ): Observable<ReceiptInfoResponse>

    /**
     * Unlike the other receipt calls this POST takes only the header and no body.
     */
    @POST("/receipt/api/categories-list")
    fun getInvoiceCategories(@Header("Authorization") auth: String): Observable<InvoiceCategoryResponse>

    // Meter indications

    @POST("api/get-sc?extendedOnly=1")
    fun getOldIndications(@Body body: RequestBody): Observable<OldIndicationResponse>

    /**
     * getOldIndications above has no leading slash, so Retrofit resolves it against the base URL's
     * path; this path starts at the host root.
     */
    @POST("/api/send-sc2")
    fun sendIndication(@Body body: RequestBody): Observable<BaseResponse>

    // History (z) and ratings

    @POST("/api/get-zlist")
    fun getHistory(): Observable<HistoryResponse>

    /**
     * From here on the history and rating calls send no Authorization header, only a body built by
     * the caller.
     */
    @POST("/api/get-z")
    fun getHistoryDetail(@Body body: RequestBody): Observable<HistoryDetailResponse>

    @POST("/api/send-z")
    fun sendZ(@Body body: RequestBody): Observable<BaseResponse>

    @POST("/api/set-zrating")
    fun setRating(@Body body: RequestBody): Observable<BaseResponse>

    // Messages, news and phone book

    @POST("/api/read-msg")
    fun readMessage(@Body body: RequestBody): Single<Response<ResponseBody>>

    /**
     * Messages and news take no parameters at all and return their parsed lists as Observables.
     */
    @POST("/api/msgs")
    fun getMessages(): Observable<GetMessagesResponse>

    @POST("/api/news")
    fun getNews(): Observable<GetNewsResponse>

    /**
     * Returns a Single, so subscribers get one result or one error and no further emissions.
     */
    @POST("/api/get-phone-book")
    fun getPhoneBook(): Single<PhoneBookResponse>

    // Mobile api

    @POST("/mobile/api/get-main-page")
    fun getMainPage(@Header("Authorization") auth: String): Observable<ResponseBody>
}
