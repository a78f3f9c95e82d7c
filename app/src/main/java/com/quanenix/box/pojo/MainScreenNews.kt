/*
 * Main-page news card whose bgColor and textColor are strings, as in ButtonItem.
 */
package com.quanenix.box.pojo

class MainScreenNews(
    val ts: String,
    val title: String,
    val body: String,
    val bgColor: String,
    val textColor: String,
    val thumb: String
) : MainScreenItem
