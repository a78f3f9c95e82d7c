/*
 * Holds the loading flag and error stream as LiveData and hands out ResponseObserver instances
 * that post into them; BaseFragment observes both to drive its dialogs.
 */
package com.quanenix.box.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanenix.box.pojo.BaseResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel: ViewModel() {

    private val disposables = CompositeDisposable()
    private val _loading = MutableLiveData<Boolean>()
    open val loading: LiveData<Boolean> get() = _loading

    private val _errors = MutableLiveData<ErrorMessage>()
    val errors: LiveData<ErrorMessage> get() = _errors

    /**
     * Subscriptions added here are cleared in onCleared; ones never added are not cancelled with
     * the model.
     */
    protected fun addDisposable(disposable: Disposable) = disposables.add(disposable)

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    protected fun postError(error: ErrorMessage) {
        _errors.postValue(error)
    }

    protected fun <T : BaseResponse> callbackWrapper(
        success: (T) -> Unit,
        showLoadingOnSubscribe: Boolean = false,
        notifyErrors: Boolean = true
    ): ResponseObserver<T> {

        // postValue lets the observer report from any thread; hideLoading is posted on each
        // response or error even when showLoadingOnSubscribe is false.
        return object : ResponseObserver<T>(object : LoadingView {
            override fun showError(error: ErrorMessage) {
                _errors.postValue(error)
            }

            override fun showLoading() {
                _loading.postValue(true)
            }

            override fun hideLoading() {
                _loading.postValue(false)
            }
        }, showLoadingOnSubscribe, notifyErrors) {
            override fun onSuccess(response: T) {
                success(response)
            }
        }
    }
}
