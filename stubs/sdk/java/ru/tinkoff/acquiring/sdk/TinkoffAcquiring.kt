// Stand-in for the acquiring SDK (ru.tinkoff.acquiring), which is not served: opens no payment screen
// and takes no payment; it keeps what the app asked for and answers "not paid".
package ru.tinkoff.acquiring.sdk

import android.app.Activity
import ru.tinkoff.acquiring.sdk.models.AsdkState
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions
import ru.tinkoff.acquiring.sdk.payment.PaymentProcess

/** The password and public key would sign requests to the acquirer; the stand-in sends none. */
class TinkoffAcquiring(private val terminalKey: String, password: String, publicKey: String) {
    companion object {
        /** The options of the last payment screen opened, for tests to inspect; null before any. */
        var lastOptions: PaymentOptions? = null
    }

    /** A payment with a Google Pay token; the process declines it (see PaymentProcess.start). */
    fun initPayment(token: String, options: PaymentOptions) = PaymentProcess(terminalKey, token, options)

    /**
     * Records the options and answers requestCode with RESULT_CANCELED: the screen took no payment.
     * state is where a started payment would resume; it is only logged.
     */
    fun openPaymentScreen(activity: Activity, options: PaymentOptions, requestCode: Int, state: AsdkState? = null) {
        lastOptions = options
        val order = options.orderOptions
        AcquiringSdk.log("$terminalKey: payment screen for order ${order.orderId}, ${order.amount.coins} coins, state $state: not paid")
        AcquiringSdk.answerUnpaid(activity, requestCode)
    }
}
