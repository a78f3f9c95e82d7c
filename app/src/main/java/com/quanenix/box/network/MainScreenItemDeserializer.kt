/*
 * Turns one main-screen element of the form { type, data } into a MainScreenItem subtype.
 * deserialize reads the type string and resolves it through MainScreenItemType.resolver, and
 * parseItemOfType hands the element to the matching parse function. Each parse function reads its
 * fields with Gson accessors, which throw on a missing key or a wrong JSON kind. Because
 * deserialize catches every Exception, a malformed element becomes MainScreenEmpty instead of
 * failing the whole response, and types without a branch also become MainScreenEmpty.
 */
package com.quanenix.box.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.quanenix.box.data.service.MainScreenItemType
import com.quanenix.box.pojo.ButtonItem
import com.quanenix.box.pojo.MainScreenBigButton
import com.quanenix.box.pojo.MainScreenButtonGroup
import com.quanenix.box.pojo.MainScreenEmpty
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.pojo.MainScreenLogo
import com.quanenix.box.pojo.MainScreenNews
import com.quanenix.box.pojo.MainScreenPartners
import com.quanenix.box.pojo.PartnerItem
import java.lang.reflect.Type

/**
 * Разбирает элемент главного экрана по полю `type` (`{ "type": "...", "data": ... }`).
 * При отсутствии JSON или ошибке разбора возвращает [MainScreenEmpty].
 */
class MainScreenItemDeserializer : JsonDeserializer<MainScreenItem> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MainScreenItem = if (json == null) {
        MainScreenEmpty()
    } else {
        try {
            // asJsonObject throws if the element is not an object; a missing type key yields null,
            // which is passed to the resolver unchanged.
            val type = json.asJsonObject?.get("type")?.asString
            parseItemOfType(MainScreenItemType.resolver.resolve(type), json)
        } catch (e: Exception) {
            // A failure in any nested field, such as one bad partner, empties the whole element,
            // not just that entry.
            MainScreenEmpty()
        }
    }

    private fun parseItemOfType(type: MainScreenItemType, json: JsonElement): MainScreenItem =
        when (type) {
            MainScreenItemType.PARTNER -> parsePartners(json)
            MainScreenItemType.BIG_BUTTON -> parseBigButton(json)
            MainScreenItemType.BUTTON_GROUP -> parseButtonGroup(json)
            MainScreenItemType.LOGO -> parseLogo(json)
            MainScreenItemType.NEWS -> parseNews(json)
            else -> MainScreenEmpty()
        }

    private fun parseBigButton(json: JsonElement): MainScreenBigButton {
        // For a big button, data is a single object that holds the button fields directly.
        val data = json.asJsonObject["data"].asJsonObject
        return MainScreenBigButton(parseButtonItem(data))
    }

    /**
     * title, action, bgColor and textColor are required; only icon is optional, and its URL
     * becomes null when the key is absent.
     */
    private fun parseButtonItem(obj: JsonObject) = ButtonItem(
        title = obj["title"].asString,
        action = obj["action"].asString,
        bgColor = obj["bgColor"].asString,
        textColor = obj["textColor"].asString,
        iconUrl = if (obj.has("icon")) obj["icon"].asString else null
    )

    private fun parseButtonGroup(json: JsonElement): MainScreenButtonGroup {
        val data = json.asJsonObject["data"]
        // For a button group, data is an object with an items array, so
        // {"data":{"items":[{...},{...}]}} gives two ButtonItems in array order.
        val items = data.asJsonObject["items"].asJsonArray.map { parseButtonItem(it.asJsonObject) }
        return MainScreenButtonGroup(items)
    }

    private fun parseLogo(json: JsonElement): MainScreenLogo {
        val data = json.asJsonObject["data"].asJsonObject
        return MainScreenLogo(
            title = data["title"].asString,
            iconUrl = data["icon"].asString
        )
    }

    private fun parseNews(json: JsonElement): MainScreenNews {
        val data = json.asJsonObject["data"]
        val newsData = data.asJsonObject

        return MainScreenNews(
            ts = newsData["ts"].asString,
            title = newsData["title"].asString,
            body = newsData["body"].asString,
            bgColor = newsData["bgColor"].asString,
            textColor = newsData["textColor"].asString,
            thumb = newsData["thumb"].asString
        )
    }

    private fun parsePartners(json: JsonElement): MainScreenPartners {
        val partnersData = json.asJsonObject["data"]
        // Partners differ from the other kinds: data is itself the array of partners, with no
        // items wrapper.
        val partnerItems = partnersData.asJsonArray.map { parsePartner(it) }
        return MainScreenPartners(partnerItems)
    }

    private fun parsePartner(json: JsonElement): PartnerItem {
        val partner = json.asJsonObject
        return PartnerItem(
            id = partner["id"].asLong,
            name = partner["name"].asString,
            description = partner["description"].asString,
            category = partner["category"].asString,
            imgUrl = partner["pic"].asString
        )
    }
}
