/*
 * Holds the request history for its screen. Loading starts when the view model is built and can be
 * run again. Each load fetches from NetworkApi, toggles the loading flag around the call and posts
 * the response's history list to items.
 */
package com.quanenix.box.ui.facelift.request.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.box.pojo.HistoryResponse
import com.quanenix.box.repository.NetworkApi

class HistoryViewModel(
    private val networkApi: NetworkApi
) : BaseViewModel() {

    private val items: MutableLiveData<List<HistoryPojoItem>> = MutableLiveData()
    private val loadingState: MutableLiveData<Boolean> = MutableLiveData()

    init {
        loadHistory()
    }

    fun getItems(): LiveData<List<HistoryPojoItem>> = items

    override val loading: LiveData<Boolean> get() = loadingState

    fun loadHistory() {
        // postValue lets the stream's callbacks run on any thread. doFinally clears the flag
        // whether the request succeeds, fails or is disposed.
        val observer = networkApi.getRequestHistory()
            .doOnSubscribe { loadingState.postValue(true) }
            .doFinally { loadingState.postValue(false) }
            .subscribeWith(callbackWrapper(::postItems, false))
        addDisposable(observer)
    }

    private fun postItems(response: HistoryResponse) {
        items.postValue(response.history)
    }
}
