package com.quanenix.box.pojo

/**
 * action is a route for DeepLinkRouter; colors are color strings for ColorParser.
 */
class ButtonItem(
    val title: String,
    val action: String,
    val bgColor: String,
    val textColor: String,
    val iconUrl: String?
)
