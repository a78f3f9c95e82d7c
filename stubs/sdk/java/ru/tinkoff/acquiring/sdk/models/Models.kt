// Stand-in for the acquiring SDK's models (ru.tinkoff.acquiring), which are not served.
package ru.tinkoff.acquiring.sdk.models

/** Where a payment that needs the SDK's screen would resume; the stand-in's process never asks for it. */
interface AsdkState

enum class DarkThemeMode { AUTO }

/** One recipient's share of an order. */
data class Shop(val shopCode: String, val name: String, val amount: Long)

/** What a Google Pay request would be made with; environment is a Google Pay environment number. */
data class GooglePayParams(
    val terminalKey: String,
    val needShippingAddress: Boolean,
    val needPhone: Boolean,
    val environment: Int
)
