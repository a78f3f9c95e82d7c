/*
 * Helpers that turn stored style data into colours for views. The StyleModel lookups read one
 * named colour from the "light_key" map and return null when either level is missing, and callers
 * such as the Um views treat that null as "keep the default". The GlobalSettings helpers instead
 * always yield a colour, because ColorParser falls back to white.
 */
package com.quanenix.box.facelift.extensions

import android.app.Activity
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.widget.doAfterTextChanged
import com.quanenix.box.data.service.GlobalSettings
import com.quanenix.box.facelift.model.StyleModel
import com.quanenix.box.ui.facelift.main.deeplink.ColorParser

/**
 * A null colour leaves the status bar as it is.
 */
fun Activity.updateStatusBarColor(@ColorInt color: Int?) {
    color?.let { window.statusBarColor = it }
}

/**
 * Calls afterTextChanged with the whole text after every change.
 */
fun TextView.afterTextChangedListener(afterTextChanged: (String) -> Unit) {
    // doAfterTextChanged passes an Editable that may be null, and orEmpty turns that into "" so
    // the callback always gets a String.
    doAfterTextChanged { afterTextChanged(it?.toString().orEmpty()) }
}

/**
 * A colour of the "light_key" style, the one StyleRepository reads by default; null when unset.
 */
@ColorInt
private fun StyleModel.color(name: String): Int? = styles["light_key"]?.get(name)

/**
 * Each public getter only names a key for color; for example, a style with no "buttonPrimaryColor"
 * under "light_key" yields null.
 */
@ColorInt
fun StyleModel.buttonPrimaryColor(): Int? = color("buttonPrimaryColor")

@ColorInt
fun StyleModel.buttonTextColor(): Int? = color("buttonTextColor")

@ColorInt
fun StyleModel.toolbarBgColor(): Int? = color("toolbarBgColor")

@ColorInt
fun StyleModel.toolbarTextColor(): Int? = color("toolbarTextColor")

@ColorInt
fun StyleModel.backgroundColor(): Int? = color("backgroundColor")

/**
 * The main screen background from the server's settings; white when unset or unparseable.
 */
@ColorInt
fun GlobalSettings.Colors.mainBg(): Int = ColorParser.parseColorOr(mainBgColor, "#FFFFFF")

/**
 * The side menu background from the server's settings; white when unset or unparseable.
 */
@ColorInt
fun GlobalSettings.Colors.sideMenuBg(): Int = ColorParser.parseColorOr(sideMenuBgColor, "#FFFFFF")
