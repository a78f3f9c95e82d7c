/*
 * Fetches news through NetworkApi and exposes the list and a loading flag as read-only LiveData. A
 * load starts once in init and again on each loadNews call. The flag is true from subscription
 * until the request ends, whether it succeeds or fails.
 */
package com.quanenix.box.ui.facelift.news.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.pojo.GetNewsResponse
import com.quanenix.box.pojo.News
import com.quanenix.box.repository.NetworkApi

class NewsListViewModel constructor(private val networkApi: NetworkApi) : BaseViewModel() {

    private val _newsLiveData = MutableLiveData<List<News>>()
    val newsLiveData: LiveData<List<News>> get() = _newsLiveData

    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> get() = _loadingLiveData

    init {
        loadNews()
    }

    fun loadNews() {
        val news =
            networkApi.getNews()
                .doOnSubscribe { _loadingLiveData.value = true }
                .doFinally { _loadingLiveData.value = false }
        // Success goes to postNews. The subscription is registered with addDisposable.
        news.subscribeWith(callbackWrapper(::postNews)).also { addDisposable(it) }
    }

    private fun postNews(response: GetNewsResponse) {
        // Each response replaces the whole list, which the adapter then diffs against the previous
        // one.
        _newsLiveData.value = response.news
    }

}
