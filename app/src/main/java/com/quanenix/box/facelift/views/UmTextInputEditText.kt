/*
 * Gives the Material TextInputEditText the same styling as UmEditText: its background tint takes
 * the style's primary colour, set once in init. The default tint stays when there is no style or
 * colour.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

/**
 * The underline takes the style's primary colour.
 */
class UmTextInputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    init {
        StyleRepository.instance?.style?.buttonPrimaryColor()?.let {
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(it))
        }
    }
}
