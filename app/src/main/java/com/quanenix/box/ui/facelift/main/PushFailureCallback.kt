/*
 * Shared, stateless RxJava error consumer that only logs a failed push-token send and discards the
 * throwable.
 */
package com.quanenix.box.ui.facelift.main

import android.util.Log
import io.reactivex.functions.Consumer

internal class PushFailureCallback<T> private constructor() : Consumer<Throwable> {

    companion object {
        val instance: PushFailureCallback<*> = PushFailureCallback<Any>()
    }

    override fun accept(t: Throwable?) {
        Log.d("SEND PUSH", "send: failed ")
    }
}
