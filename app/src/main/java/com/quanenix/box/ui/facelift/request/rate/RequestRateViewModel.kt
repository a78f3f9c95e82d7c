/*
 * Holds the id of the request being rated and sends the rating and comment through NetworkApi.
 * Success is exposed as a Boolean LiveData that the screen sets back to false once it has been
 * shown.
 */
package com.quanenix.box.ui.facelift.request.rate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.pojo.BaseResponse

class RequestRateViewModel(
    private val networkApi: NetworkApi
) : BaseViewModel() {

    private val _successLiveData = MutableLiveData<Boolean>()
    val successLiveData: LiveData<Boolean>
        get() = _successLiveData

    /**
     * Stays 0 until setRequestId is called.
     */
    private var requestId: Long = 0L

    fun setRequestId(requestId: Long) {
        this.requestId = requestId
    }

    /**
     * toInt truncates the rating, so 3.5 stars is sent as 3. The subscription is registered with
     * addDisposable.
     */
    fun sendRate(rate: Float, comment: String) {
        networkApi
            .sendRating(requestId, comment, rate.toInt())
            .subscribeWith(callbackWrapper(::onRateSent, true))
            .apply { addDisposable(this) }
    }

    /**
     * The response body is ignored. Any successful reply counts as success.
     */
    fun onRateSent(response: BaseResponse) {
        _successLiveData.value = true
    }

    /** Called once the success is shown, so a recreated view does not show it again. */
    fun onSuccessShown() {
        _successLiveData.value = false
    }
}
