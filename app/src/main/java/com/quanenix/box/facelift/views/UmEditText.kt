/*
 * Tints the EditText's background, which draws the underline, with the style's primary colour. The
 * tint is set once, in init.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

/**
 * The underline takes the style's primary colour.
 */
class UmEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    init {
        StyleRepository.instance?.style?.buttonPrimaryColor()?.let {
            // A single-colour list, so focused, unfocused and disabled states all get the same
            // tint.
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(it))
        }
    }
}
