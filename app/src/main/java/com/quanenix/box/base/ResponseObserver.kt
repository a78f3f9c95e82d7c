/*
 * Rx observer for server replies: it shows loading on start when asked, hides it on every outcome,
 * routes replies to onSuccess or a translated ErrorMessage, and maps transport failures to string
 * resources. Errors reach the view only while notifyErrors is set.
 */
package com.quanenix.box.base

import com.quanenix.box.pojo.BaseResponse
import com.quanenix.innovaciya.R
import io.reactivex.observers.DisposableObserver
import retrofit2.HttpException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class ResponseObserver<T : BaseResponse>(
    private val loadingView: LoadingView,
    private val showLoadingOnSubscribe: Boolean,
    /** Явно указываем, нужно ли пользователю показывать ошибку при получении её в ответ. */
    private val notifyErrors: Boolean = true
) : DisposableObserver<T>() {

    private val weakLoadingView = WeakReference(loadingView)

    override fun onComplete() {
        loadingView.hideLoading()
    }

    override fun onNext(response: T) {
        loadingView.hideLoading()
        // Anything but an explicit false goes to onSuccess; on false the server message is shown,
        // or error_unavailable when there is none.
        if (response.isSuccess() != false) {
            onSuccess(response)
        } else {
            sendError(response.message?.let { message ->
                ErrorMessage(null, message)
            } ?: ErrorMessage(R.string.error_unavailable, null))
        }
    }

    override fun onStart() {
        super.onStart()
        if (showLoadingOnSubscribe) {
            loadingView.showLoading()
        }
    }

    override fun onError(error: Throwable) {
        loadingView.hideLoading()
        // Examples: unknown host or timeout gives error_network, HTTP 401 gives auth_error, HTTP
        // 500 or any other throwable gives error_unavailable.
        sendError(
            when {
                error is UnknownHostException || error is SocketTimeoutException -> ErrorMessage(
                    R.string.error_network, null
                )
                error is HttpException && error.code() == HttpURLConnection.HTTP_UNAUTHORIZED -> ErrorMessage(
                    R.string.auth_error, null
                )
                else -> ErrorMessage(R.string.error_unavailable, null)
            }
        )
    }

    protected abstract fun onSuccess(response: T)

    /**
     * Loading is already hidden before this runs, so with notifyErrors off a failure only ends the
     * loading state.
     */
    private fun sendError(error: ErrorMessage) {
        if (notifyErrors) {
            weakLoadingView.get()?.showError(error)
        }
    }
}
