// Stand-in for the acquiring SDK's Money (ru.tinkoff.acquiring), which is not served.
package ru.tinkoff.acquiring.sdk.utils

/** An amount in coins (kopecks). */
class Money private constructor(val coins: Long) {
    companion object {
        fun ofCoins(coins: Long) = Money(coins)
    }
}
