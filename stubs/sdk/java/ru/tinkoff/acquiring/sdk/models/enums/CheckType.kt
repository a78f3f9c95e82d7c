// Stand-in for the acquiring SDK's card check types (ru.tinkoff.acquiring), which are not served.
package ru.tinkoff.acquiring.sdk.models.enums

enum class CheckType { NO }
