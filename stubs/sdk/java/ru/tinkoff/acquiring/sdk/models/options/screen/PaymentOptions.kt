// Stand-in for the acquiring SDK's payment options (ru.tinkoff.acquiring), which are not served: what
// the app hands the payment screen, kept as given so that it can be inspected.
package ru.tinkoff.acquiring.sdk.models.options.screen

import ru.tinkoff.acquiring.sdk.localization.AsdkSource
import ru.tinkoff.acquiring.sdk.models.DarkThemeMode
import ru.tinkoff.acquiring.sdk.models.Shop
import ru.tinkoff.acquiring.sdk.utils.Money
import ru.tinkoff.cardio.CameraCardIOScanner

class OrderOptions {
    lateinit var orderId: String
    lateinit var amount: Money
    var description: String? = null
    var recurrentPayment = false
    var shops: List<Shop>? = null
}

class CustomerOptions {
    var customerKey: String? = null
    var email: String? = null
    var checkType: String? = null
}

class FeaturesOptions {
    var useSecureKeyboard = false
    var localizationSource: AsdkSource? = null
    var handleCardListErrorInSdk = false
    var cameraCardScanner: CameraCardIOScanner? = null
    var darkThemeMode: DarkThemeMode? = null
}

class PaymentOptions {
    val orderOptions = OrderOptions()
    val customerOptions = CustomerOptions()
    val featuresOptions = FeaturesOptions()

    fun setOptions(block: PaymentOptions.() -> Unit) = apply(block)
    fun orderOptions(block: OrderOptions.() -> Unit) = orderOptions.block()
    fun customerOptions(block: CustomerOptions.() -> Unit) = customerOptions.block()
    fun featuresOptions(block: FeaturesOptions.() -> Unit) = featuresOptions.block()
}
