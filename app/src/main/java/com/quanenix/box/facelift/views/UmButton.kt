/*
 * Applies the style's button colours once, in init. When StyleRepository has no instance or style,
 * or a colour is absent, the MaterialButton keeps its own colours.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.graphics.ColorUtils
import com.google.android.material.button.MaterialButton
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.buttonTextColor

/**
 * A MaterialButton in the style's button colours; a disabled button shows the colour faded.
 */
class UmButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs) {

    init {
        val style = StyleRepository.instance?.style
        style?.buttonPrimaryColor()?.let {
            // The first matching state set wins, so the disabled set must come first, and the
            // empty set catches every other state. The disabled entry is the same colour with
            // alpha 0x61 (97 of 255).
            backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(ColorUtils.setAlphaComponent(it, 0x61), it)
            )
        }
        style?.buttonTextColor()?.let { setTextColor(it) }
    }
}
