// Stand-in for the acquiring SDK's payment process (ru.tinkoff.acquiring), which is not served: with
// no acquirer to reach, every payment it starts is declined, so it never reports a success.
package ru.tinkoff.acquiring.sdk.payment

import ru.tinkoff.acquiring.sdk.AcquiringSdk
import ru.tinkoff.acquiring.sdk.localization.Language
import ru.tinkoff.acquiring.sdk.models.AsdkState
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions

enum class PaymentState { STARTED, ERROR }

interface PaymentListener {
    fun onUiNeeded(state: AsdkState)
    fun onStatusChanged(state: PaymentState)
    fun onSuccess(paymentId: Long, cardId: String?)
    fun onError(throwable: Throwable)
}

class PaymentProcess internal constructor(
    private val terminalKey: String,
    private val token: String,
    private val options: PaymentOptions
) {
    private var listener: PaymentListener? = null

    fun subscribe(listener: PaymentListener) {
        this.listener = listener
    }

    /** Reports the start, then declines in the language the options ask for. */
    fun start() {
        val language = options.featuresOptions.localizationSource?.language ?: Language.RU
        val order = options.orderOptions
        AcquiringSdk.log("$terminalKey: order ${order.orderId}, ${order.amount.coins} coins, token of ${token.length} chars: declined")
        // Listener calls come synchronously inside start, unlike the SDK, whose process reports
        // later from its network work; subscribe first or nothing is heard.
        listener?.onStatusChanged(PaymentState.STARTED)
        listener?.onStatusChanged(PaymentState.ERROR)
        listener?.onError(IllegalStateException(language.notPaid))
    }
}
