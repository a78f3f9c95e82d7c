// Stand-in for the acquiring SDK's localization (ru.tinkoff.acquiring), which is not served: the
// language of the stand-in's own message.
package ru.tinkoff.acquiring.sdk.localization

enum class Language(internal val notPaid: String) {
    RU("Платёж не проведён: эквайринг недоступен")
}

class AsdkSource(val language: Language)
