// Stand-in for the acquiring SDK's Google Pay helper (ru.tinkoff.acquiring), which is not served, nor is
// Google Pay: it is "not ready" unless a test sets isReady, takes no payment, and makes up no token.
package ru.tinkoff.acquiring.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import ru.tinkoff.acquiring.sdk.AcquiringSdk
import ru.tinkoff.acquiring.sdk.models.GooglePayParams

class GooglePayHelper(private val params: GooglePayParams) {
    companion object {
        /** Whether Google Pay answers ready; false unless a test sets it. */
        var isReady = false

        private const val TOKEN_EXTRA = "paymentMethodToken"

        /** The token a Google Pay result carries, or null when it carries none. */
        fun getGooglePayToken(data: Intent): String? = data.getStringExtra(TOKEN_EXTRA)
    }

    fun initGooglePay(context: Context, onGooglePayReady: (Boolean) -> Unit) {
        AcquiringSdk.log("${context.packageName}: Google Pay $params ready: $isReady")
        // The callback runs at once, inside this call, unlike the SDK, which answers only after
        // Google Pay's readiness check completes.
        onGooglePayReady(isReady)
    }

    /** Answers requestCode with RESULT_CANCELED: no Google Pay sheet here, so nothing is paid. */
    fun openGooglePay(activity: Activity, money: Money, requestCode: Int) {
        AcquiringSdk.log("Google Pay for ${money.coins} coins: not paid")
        AcquiringSdk.answerUnpaid(activity, requestCode)
    }
}
