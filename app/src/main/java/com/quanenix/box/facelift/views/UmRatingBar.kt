/*
 * Sets progressTintList to the style's primary colour in init. A RatingBar draws its filled stars
 * as progress, so the empty stars keep their own tint.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

/**
 * The filled stars take the style's primary colour.
 */
class UmRatingBar(context: Context, attrs: AttributeSet?) : AppCompatRatingBar(context, attrs) {

    init {
        StyleRepository.instance?.style?.buttonPrimaryColor()?.let {
            progressTintList = ColorStateList.valueOf(it)
        }
    }
}
