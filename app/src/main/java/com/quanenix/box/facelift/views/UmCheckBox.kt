/*
 * Tints the check box's button with the style's primary colour once, in init; with no style or
 * colour the default tint stays.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

/**
 * The box takes the style's primary colour.
 */
class UmCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs) {

    init {
        // valueOf gives one colour for every state, so checked, unchecked and disabled boxes share
        // it.
        StyleRepository.instance?.style?.buttonPrimaryColor()?.let {
            buttonTintList = ColorStateList.valueOf(it)
        }
    }
}
