/*
 * Pins how ColorParser handles hex color strings. Six digits give an opaque color, eight digits
 * carry alpha, and anything else gives null or the given fallback.
 */
package com.quanenix.box.ui.facelift.main.deeplink

import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorParserTest {
    @Test
    fun colorsParseWithOrWithoutHashAndFallBack() {
        assertEquals(listOf(0xFFFF0000.toInt(), 0x80FF0000.toInt(), null, null),
            listOf("#FF0000", "80FF0000", "red-ish", null).map { ColorParser.parseColorOrNull(it) })
        // A too-short "#12" and a null both fall back to "#000000", which parses to opaque black.
        assertEquals(listOf(0xFF00FF00.toInt(), 0xFF000000.toInt(), 0xFF000000.toInt()),
            listOf("00FF00", "#12", null).map { ColorParser.parseColorOr(it, "#000000") })
    }
}
