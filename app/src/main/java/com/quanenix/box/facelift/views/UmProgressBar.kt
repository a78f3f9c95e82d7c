/*
 * Colours the spinner with the style's primary colour in init. Only indeterminateTintList is set,
 * so a determinate bar's progress drawable keeps its default colours.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

/**
 * The spinner takes the style's primary colour.
 */
class UmProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    init {
        StyleRepository.instance?.style?.buttonPrimaryColor()?.let {
            indeterminateTintList = ColorStateList.valueOf(it)
        }
    }
}
