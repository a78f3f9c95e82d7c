package com.quanenix.box.data.service

/**
 * An item of the bottom or side menu, or a link; action is a route (e.g. "toMenu") or, for links,
 * an address.
 */
data class ConfigItem(
    val id: Long,
    val title: String?,
    val action: String,
    val iconUrl: String?
)
