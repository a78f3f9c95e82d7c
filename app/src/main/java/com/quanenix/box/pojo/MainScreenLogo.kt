/*
 * Main-page element with a title and an icon URL, both declared non-null.
 */
package com.quanenix.box.pojo

class MainScreenLogo(val title: String, val iconUrl: String) : MainScreenItem
