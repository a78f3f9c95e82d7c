/*
 * Fetches the phone book list and exposes it, with a loading flag, as read-only LiveData for the
 * fragment to observe. The fetch runs on an IO thread, and its results come back on the main
 * thread, where the private MutableLiveData values are set.
 */
package com.quanenix.box.ui.facelift.phonebook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.pojo.PhoneBook
import com.quanenix.box.pojo.PhoneBookResponse
import com.quanenix.box.ui.facelift.phonebook.data.PhoneBookRepository
import com.quanenix.innovaciya.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhoneBookViewModel(private val repository: PhoneBookRepository) : BaseViewModel() {

    private val phoneBooks: MutableLiveData<List<PhoneBook>> = MutableLiveData()
    private val loadingState: MutableLiveData<Boolean> = MutableLiveData()

    val phoneBookList: LiveData<List<PhoneBook>> get() = phoneBooks
    val isLoading: LiveData<Boolean> get() = loadingState

    /**
     * Fetches once per ViewModel instance; a new fragment view with the same store reuses the
     * loaded list.
     */
    init {
        repository.fetchPhoneBooks()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { loadingState.value = true }
            .doFinally { loadingState.value = false }
            .subscribe(::storePhoneBooks, {
                // Every failure shows the same generic message; the cause is dropped.
                postError(ErrorMessage.ofResId(R.string.error_unavailable))
            })
            .also(::addDisposable)
    }

    private fun storePhoneBooks(response: PhoneBookResponse) {
        // Replaces the whole list at once; this runs on the main thread because of observeOn,
        // which setting value needs.
        phoneBooks.value = response.phoneBook
    }
}
