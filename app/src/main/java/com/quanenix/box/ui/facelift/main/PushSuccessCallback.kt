/*
 * Shared, stateless RxJava success consumer that logs a completed push-token send without
 * inspecting the response.
 */
package com.quanenix.box.ui.facelift.main

import android.util.Log
import com.quanenix.box.pojo.BaseResponse
import io.reactivex.functions.Consumer

internal class PushSuccessCallback<T> private constructor() : Consumer<BaseResponse> {

    companion object {
        val instance: PushSuccessCallback<*> = PushSuccessCallback<Any>()
    }

    override fun accept(t: BaseResponse?) {
        Log.d("SEND PUSH", "send: success ")
    }
}
