/*
 * Adapts NetworkApi calls onto BoxApiService and PaymentsApiService, turning each call's arguments
 * into a JSON request body and passing it through RequestBodyCreator. Bodies come from hand-built
 * strings, JSONObject, Gson or a model's own toJson. Many calls also send a Basic authorization
 * header from getBaseHeaders, enter sends a header built from the user's own login and password,
 * and several calls send no header at all. The class keeps only its two injected services, so
 * calls share no state and need no particular order.
 */
package com.quanenix.box.repository

import android.util.Base64
import com.google.gson.Gson
import com.quanenix.box.models.NewUser
import com.quanenix.box.network.BoxApiService
import com.quanenix.box.network.PaymentsApiService
import com.quanenix.box.network.RequestBodyCreator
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
import com.quanenix.box.pojo.RatingPojoRequest
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.box.pojo.RequestPojo
import com.quanenix.box.pojo.SettingsRequestData
import com.quanenix.box.pojo.StreetResponse
import com.quanenix.box.util.ApiRequestWrapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Every call except getMainPage subscribes on the io scheduler and delivers on the Android
 * main thread, so network work stays off the UI thread and callers may touch views in their
 * callbacks.
 */
class BoxRepositoryImpl(
    private val api: BoxApiService,
    private val paymentApi: PaymentsApiService
) : NetworkApi {

    /**
     * Builds the Basic authorization value from a fixed credential string in Base64, with NO_WRAP
     * so no line break ends up inside the header. It is rebuilt on every call rather than cached.
     */
    private fun getBaseHeaders() : String {
        val creds = "<username>:<password>"
        return "Basic " + Base64.encodeToString(creds.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Gson serializes the NewUser as it stands, so its field names become the JSON keys the server
     * receives.
     */
    override fun register(user: NewUser): Observable<BaseResponse>
            = api.register(getBaseHeaders(), RequestBodyCreator.create(Gson().toJson(user)))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike most calls, the header here comes from ApiRequestWrapper using the user's own
     * credentials rather than getBaseHeaders.
     */
    override fun enter(login: String?, password: String?): Observable<EnterResponse>
            = api.login(
        ApiRequestWrapper.createAuthHeader(
            login,
            password
        )
    )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * JSONObject.quote escapes and wraps the login. A null login becomes the text "null" via
     * toString, so the body is {"login":"null"} rather than a JSON null.
     */
    override fun rememberPassword(login: String?): Observable<RememberPasswordResponse>
            = api.remindPassword(getBaseHeaders(), RequestBodyCreator.create("{\"login\":" + JSONObject.quote(login.toString()) + "}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Sends no authorization header, as do getNews, getMessages, getHistoryDetail, readMessage,
     * sendPushToken, requestOldIndicators, sendIndication, sendRating and sendRequest.
     */
    override fun getRequestHistory(): Observable<HistoryResponse>
            = api.getHistory()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun getInvoiceCategories(): Observable<InvoiceCategoryResponse>
            = api.getInvoiceCategories(getBaseHeaders())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Goes to the payments service with a fixed ref value in the body; applyPartnerOffer sends the
     * same ref.
     */
    override fun getPartners(): Observable<PartnersResponse>
            = paymentApi.getPartners(getBaseHeaders(), RequestBodyCreator.create("{\"ref\":\"sampleref\"}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * An empty city string is sent, so the request carries no city filter of its own.
     */
    override fun getCities(): Observable<CitiesResponse>
        = api.getCities(getBaseHeaders(), RequestBodyCreator.create("{\"city\":\"\"}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * No subscribeOn or observeOn is applied, so the caller must pick the threads before
     * subscribing.
     */
    override fun getMainPage(): Observable<ResponseBody> {
        return api.getMainPage(getBaseHeaders())
    }

    /**
     * Email and password are both escaped with JSONObject.quote. A null password is sent as the
     * string "null".
     */
    override fun resetPassword(email: String, password: String?): Observable<BaseResponse>
            = api.changePassword(
        getBaseHeaders(),
        RequestBodyCreator.create("{\"login\":" + JSONObject.quote(email) + ",\"password\":" + JSONObject.quote(password.toString()) + "}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun getNews(): Observable<GetNewsResponse>
            = api.getNews()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * getPhoneBook's result is converted with toObservable so the method matches the Observable
     * return type of the interface.
     */
    override fun requestPhoneBook(): Observable<PhoneBookResponse>
            = api.getPhoneBook().toObservable()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun getMessages(): Observable<GetMessagesResponse>
            = api.getMessages()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * The id goes in as a JSON number, so 42 gives {"id":42}.
     */
    override fun getHistoryDetail(id: Long): Observable<HistoryDetailResponse>
            = api.getHistoryDetail(RequestBodyCreator.create("{\"id\":" + id + "}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Here the id is quoted and goes in as a string, so 42 gives {"id":"42"}, unlike
     * getHistoryDetail.
     */
    override fun getReceiptInfo(id: Long): Observable<ReceiptInfoResponse>
            = api.getReceiptItem(getBaseHeaders(), RequestBodyCreator.create("{\"id\":\"" + id + "\"}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * toCompletable drops the response value, so callers see only completion or an error.
     */
    override fun readMessage(id: Long): Completable
            = api.readMessage(RequestBodyCreator.create("{\"msg_id\":\"" + id + "\"}"))
        .toCompletable()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * The id goes in unquoted and the phone is escaped, so id 7 and phone 555 give {"id":7,
     * "phone":"555","ref":...}.
     */
    override fun applyPartnerOffer(phone: String, id: Long): Observable<BaseResponse>
            = paymentApi.acceptOffer(getBaseHeaders(), RequestBodyCreator.create("{\"id\":" + id + ", \"phone\":" + JSONObject.quote(phone) + ",\"ref\":\"sampleref\"}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * The bill is escaped as a string under "sc" and the category goes in as a number.
     */
    override fun getReceiptList(bill: String, category: Long): Observable<ReceiptList>
            = api.getReceiptList(getBaseHeaders(), RequestBodyCreator.create("{\"sc\":" + JSONObject.quote(bill) + ", \"category\":" + category + "}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun sendPushToken(token: String): Observable<BaseResponse>
            = api.sendPushToken(RequestBodyCreator.create("{\"token\":" + JSONObject.quote(token) + "}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * cityId is placed inside quotes, so a null cityId becomes {"city":"null"} rather than a JSON
     * null.
     */
    override fun getStreets(cityId: Long?): Observable<StreetResponse>
            = api.getStreets(getBaseHeaders(), RequestBodyCreator.create("{\"city\":\"" + cityId + "\"}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Both ids are quoted strings, with the same "null" text for null values as in getStreets.
     */
    override fun getHouses(cityId: Long?, streetId: Long?): Observable<HousesResponse>
            = api.getHouses(getBaseHeaders(), RequestBodyCreator.create("{\"city\":\"" + cityId + "\", \"street\":\"" + streetId + "\"}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * City and street are quoted but house is not, so ids 1, 2 and null give {"city":"1",
     * "street":"2", "house":null}.
     */
    override fun getFlats(cityId: Long?, streetId: Long?, houseId: Long?): Observable<FlatResponse>
            = api.getFlats(getBaseHeaders(), RequestBodyCreator.create("{\"city\":\"" + cityId + "\", \"street\":\"" + streetId + "\", \"house\":" + houseId +"}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    override fun requestOldIndicators(bill: String): Observable<OldIndicationResponse>
            = api.getOldIndications(RequestBodyCreator.create("{\"sc\":" + JSONObject.quote(bill) + "}"))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Builds the body with JSONObject, so values are escaped by the library rather than by hand.
     */
    override fun sendIndication(bill: String, indicators: Map<Int, String>): Observable<BaseResponse> {
        val body: JSONObject = JSONObject()
        body.put("sc", bill)
        // Each Int key becomes a string key beside "sc", so {3 to "120"} with bill "A1" yields
        // {"sc":"A1","3":"120"}. Because the keys are Ints, none can overwrite "sc".
        indicators.entries.forEach {
            body.put(it.key.toString(), it.value)
        }
        return api.sendIndication(RequestBodyCreator.create(body.toString()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Settings go to the same register endpoint that register uses, with the body built from
     * SettingsRequestData instead of NewUser.
     */
    override fun updateSettings(
        name: String,
        email: String,
        phone: String,
        bills: Array<String>
    ): Observable<BaseResponse> {
        // The bill numbers are sent under the field sc, the same key the other bill-based calls
        // use.
        val parametes = SettingsRequestData(
            username = name,
            email = email,
            phone = phone,
            sc = bills
        )
        return api.register(getBaseHeaders(), RequestBodyCreator.create(parametes.toJson()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The body comes from RatingPojoRequest's own toJson rather than from Gson.
     */
    override fun sendRating(id: Long, comment: String, rate: Int): Observable<BaseResponse> {
        return api.setRating(
            RequestBodyCreator.create(
                RatingPojoRequest(
                    id = id,
                    rating = rate,
                    comment = comment
                ).toJson()
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Gson serializes RequestPojo. type and subType fill its category and subcategory fields, and
     * images may be null.
     */
    override fun sendRequest(sc: String, type: String?, subType: String?, message: String, images: Array<String>?): Observable<BaseResponse>
            = api.sendZ(
        RequestBodyCreator.create(
            Gson().toJson(
            RequestPojo(
                sc = sc,
                category = type,
                subcategory = subType,
                text = message,
                images = images
            )
        )))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
