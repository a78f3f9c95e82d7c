/*
 * Fetches one request's detail by id and exposes it, with a loading flag, as LiveData for the
 * detail screen. loadDetail drives both: its subscription is handed to addDisposable, and on
 * success postDetail publishes the response's detail.
 */
package com.quanenix.box.ui.facelift.request.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.pojo.HistoryDetail
import com.quanenix.box.pojo.HistoryDetailResponse

class RequestDetailViewModel(
    private val networkApi: NetworkApi
) : BaseViewModel() {
    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val detailLiveData: MutableLiveData<HistoryDetail> = MutableLiveData()

    override val loading: LiveData<Boolean> get() = loadingLiveData

    fun getDetail(): LiveData<HistoryDetail> {
        return detailLiveData
    }

    /**
     * Loading turns true on subscribe and false in doFinally, so it clears after success, error or
     * disposal alike.
     */
    fun loadDetail(id: Long) {
        addDisposable(
            networkApi.getHistoryDetail(id)
                .doOnSubscribe { loadingLiveData.value = true }
                .doFinally { loadingLiveData.value = false }
                .subscribeWith(callbackWrapper({ response: HistoryDetailResponse -> postDetail(response) }))
        )
    }

    private fun postDetail(detailResponse: HistoryDetailResponse) {
        // Only the detail part of the response reaches observers.
        detailLiveData.value = detailResponse.detail
    }
}
