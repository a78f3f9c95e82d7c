/*
 * Checks how ResponseObserver turns answers and failures into ErrorMessages shown on a
 * LoadingView, and that good answers reach onSuccess. Each case gets a fresh observer, and all
 * shown errors collect in one list in call order.
 */
package com.quanenix.box.base

import com.google.gson.Gson
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.innovaciya.R
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.UnknownHostException

class ResponseObserverTest {
    private val shown = mutableListOf<ErrorMessage>()
    private val passed = mutableListOf<BaseResponse>()

    /**
     * With notifyErrors false, showError must stay silent, as the last two calls check.
     */
    private fun observer(notifyErrors: Boolean = true) = object : ResponseObserver<BaseResponse>(object : LoadingView {
        override fun showError(error: ErrorMessage) { shown += error }
        override fun showLoading() {}
        override fun hideLoading() {}
    }, false, notifyErrors) {
        override fun onSuccess(response: BaseResponse) { passed += response }
    }

    private fun answer(json: String) = Gson().fromJson(json, BaseResponse::class.java)

    @Test
    fun answersAndFailuresMapToTheirMessages() {
        observer().onNext(answer("""{"success":false,"message":"Нет такого счёта"}"""))
        // An unsuccessful answer with no message falls back to error_unavailable.
        observer().onNext(answer("""{"success":false}"""))
        // An HTTP 401 maps to auth_error, and an UnknownHostException maps to error_network.
        observer().onError(HttpException(Response.error<Any>(401, ResponseBody.create(null, ""))))
        observer().onError(UnknownHostException())
        observer().onNext(answer("""{"message":""}"""))
        observer(notifyErrors = false).onNext(answer("""{"success":false,"message":"x"}"""))
        observer(notifyErrors = false).onError(UnknownHostException())

        // Of the seven calls, only the first four reach showError, in order. Only one answer in
        // all reaches onSuccess.
        assertEquals(listOf(
            ErrorMessage.ofMessage("Нет такого счёта"), ErrorMessage.ofResId(R.string.error_unavailable),
            ErrorMessage.ofResId(R.string.auth_error), ErrorMessage.ofResId(R.string.error_network)
        ), shown)
        assertEquals(1, passed.size)
    }
}
