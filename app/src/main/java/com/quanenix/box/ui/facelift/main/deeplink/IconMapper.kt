/*
 * Maps known menu action names to bundled drawables used as icon placeholders; any other or null
 * action yields 0, which callers read as no icon.
 */
package com.quanenix.box.ui.facelift.main.deeplink

import com.quanenix.innovaciya.R

object IconMapper {

    fun getIconRes(route: String?) = when (route) {
        "toMenu" -> R.drawable.ic_menu
        "toNews" -> R.drawable.ic_news
        "toMeters" -> R.drawable.ic_meters
        "toMain" -> R.drawable.ic_home
        "toSettings" -> R.drawable.ic_settings
        "toPartners" -> R.drawable.ic_partner
        "toNotifications" -> R.drawable.ic_notifications
        "toRequest" -> R.drawable.ic_request
        "toPay" -> R.drawable.ic_pay
        "toDictionary" -> R.drawable.ic_dictionary
        else -> 0
    }

}
