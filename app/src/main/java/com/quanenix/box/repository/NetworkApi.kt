/*
 * Declares every server call the screens make, each returning an RxJava Observable of the parsed
 * answer, or a Completable where no answer body is used. Address lookups narrow one level at a
 * time: streets need a city id, houses a city and a street, and flats all three. The personal
 * account string (bill or sc) keys the receipt list, the previous meter readings and the sending
 * of new readings.
 */
package com.quanenix.box.repository

import com.quanenix.box.models.NewUser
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
import com.quanenix.box.pojo.PartnersResponse
import com.quanenix.box.pojo.PhoneBookResponse
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.box.pojo.StreetResponse
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.ResponseBody

/**
 * The app's server calls (implemented by BoxRepositoryImpl).
 */
interface NetworkApi {
    /**
     * NewUser carries the account fields the server needs to create the user.
     */
    fun register(user: NewUser): Observable<BaseResponse>
    /**
     * Both arguments may be null; the caller decides whether empty input is sent at all.
     */
    fun enter(login: String?, password: String?): Observable<EnterResponse>
    fun rememberPassword(login: String?): Observable<RememberPasswordResponse>
    fun getRequestHistory(): Observable<HistoryResponse>
    fun getInvoiceCategories(): Observable<InvoiceCategoryResponse>
    fun getPartners(): Observable<PartnersResponse>
    fun getCities(): Observable<CitiesResponse>
    /** The raw JSON of the main-page settings. */
    fun getMainPage(): Observable<ResponseBody>
    fun resetPassword(email: String, password: String?): Observable<BaseResponse>
    fun getNews(): Observable<GetNewsResponse>
    fun requestPhoneBook(): Observable<PhoneBookResponse>
    fun getMessages(): Observable<GetMessagesResponse>
    fun getHistoryDetail(id: Long): Observable<HistoryDetailResponse>
    fun getReceiptInfo(id: Long): Observable<ReceiptInfoResponse>
    /**
     * Gives no value, so callers learn only whether the call succeeded or failed.
     */
    fun readMessage(id: Long): Completable
    fun applyPartnerOffer(phone: String, id: Long): Observable<BaseResponse>
    /**
     * Receipts are asked for one account and one category id at a time.
     */
    fun getReceiptList(bill: String, category: Long): Observable<ReceiptList>
    fun sendPushToken(token: String): Observable<BaseResponse>
    /**
     * The ids are nullable, so a lookup can be made before a level above it has been chosen.
     */
    fun getStreets(cityId: Long?): Observable<StreetResponse>
    fun getHouses(cityId: Long?, streetId: Long?): Observable<HousesResponse>
    fun getFlats(cityId: Long?, streetId: Long?, houseId: Long?): Observable<FlatResponse>
    fun requestOldIndicators(bill: String): Observable<OldIndicationResponse>
    /**
     * Readings are keyed by meter id and sent as text; IndicationsViewModel.submit leaves out
     * meters whose input is blank.
     */
    fun sendIndication(bill: String, indicators: Map<Int, String>): Observable<BaseResponse>
    /**
     * The bills array is sent as the full set of accounts for the profile.
     */
    fun updateSettings(name: String, email: String, phone: String, bills: Array<String>): Observable<BaseResponse>
    fun sendRating(id: Long, comment: String, rate: Int): Observable<BaseResponse>
    /**
     * images may be null, so a request can be sent with no attachments; type and subType may also
     * be null.
     */
    fun sendRequest(sc: String, type: String?, subType: String?, message: String, images: Array<String>?): Observable<BaseResponse>
}
