/*
 * Sets only the link colour from the style's primary colour, once, in init. Without a
 * StyleRepository instance, style or colour, links keep the theme's colour.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

/**
 * Links in the text take the style's primary colour; the text colour stays the layout's.
 */
class UmTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        StyleRepository.instance?.style?.buttonPrimaryColor()?.let { setLinkTextColor(it) }
    }
}
