/*
 * Turns a Double amount into rouble text; the format rounds it to two decimal places.
 */
package com.quanenix.box.util.format

import java.util.Locale

object MoneyFormatter {

    /**
     * Roubles with kopecks in Russian notation: 1234.5 gives "1 234,50 ₽".
     */
    fun formatMoneyString(value: Double): String = String.format(Locale("ru"), "%,.2f \u20BD", value)
}
