/*
 * Checks the Gson built by NetworkModule on lists of MainScreenItem. Each known type string
 * becomes its own subclass with its fields mapped. Anything that cannot be read becomes
 * MainScreenEmpty instead of failing the whole list.
 */
package com.quanenix.box.network

import com.google.gson.reflect.TypeToken
import com.quanenix.box.di2.NetworkModule
import com.quanenix.box.pojo.*
import org.junit.*
import org.junit.Assert.*

class MainScreenItemDeserializerTest {
    // A complete button, reused in the big_button and button_group cases; its icon field maps to
    // iconUrl.
    private val button = """{"title":"T","action":"a","bgColor":"b","textColor":"c","icon":"i"}"""

    private fun parse(json: String): List<MainScreenItem> =
        NetworkModule().createGson().fromJson(json, object : TypeToken<List<MainScreenItem>>() {}.type)

    @Test
    fun eachTypeIsParsed() {
        // BIG_BUTTON here and big_button in the next test both parse, so both letter cases of the
        // type are accepted.
        val items = parse("""[{"type":"logo","data":{"title":"L","icon":"u"}}, {"type":"BIG_BUTTON","data":$button},
            {"type":"news","data":{"ts":"1","title":"N","body":"B","bgColor":"b","textColor":"c","thumb":"t"}},
            {"type":"button_group","data":{"items":[$button,$button]}},
            {"type":"partner","data":[{"id":7,"name":"P","description":"D","category":"C","pic":"p"}]}]""")
        val logo = items[0] as MainScreenLogo
        val big = (items[1] as MainScreenBigButton).button
        val news = items[2] as MainScreenNews
        val partner = (items[4] as MainScreenPartners).items.single()
        // One flat list compares every field. The 2 is the group's button count, and 7L is the
        // partner id read as a Long.
        assertEquals(listOf("L", "u", "T", "a", "b", "c", "i", "1", "N", "B", "b", "c", "t", 2, 7L, "P", "D", "C", "p"),
            listOf(logo.title, logo.iconUrl, big.title, big.action, big.bgColor, big.textColor, big.iconUrl,
                news.ts, news.title, news.body, news.bgColor, news.textColor, news.thumb, (items[3] as MainScreenButtonGroup).buttons.size,
                partner.id, partner.name, partner.description, partner.category, partner.imgUrl))
    }

    @Test
    fun unknownOrMalformedItemsOrGroupsBecomeEmpty() {
        // Eight entries: an unknown type, a missing type, a bare string, a logo without an icon, a
        // big_button with only a title, a group with one incomplete button, a partner given as an
        // object, and finally one valid big_button.
        val items = parse("""[{"type":"video","data":{}}, {"data":{}}, "logo", {"type":"logo","data":{"title":"L"}},
            {"type":"big_button","data":{"title":"T"}}, {"type":"button_group","data":{"items":[$button,{"title":"T"}]}},
            {"type":"partner","data":{"id":1}}, {"type":"big_button","data":$button}]""")
        // Seven MainScreenEmpty entries come first, then the big button. One bad button empties
        // its whole group, and a missing field empties an item rather than leaving it partial.
        assertEquals(List(7) { MainScreenEmpty::class.java } + MainScreenBigButton::class.java, items.map { it.javaClass })
    }
}
