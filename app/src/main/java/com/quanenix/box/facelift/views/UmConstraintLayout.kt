/*
 * Fills an unset background with the style's background colour, in init. The check runs after the
 * superclass constructor, so an android:background given in the layout is kept and not
 * overwritten.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.backgroundColor

/**
 * Takes the style's background colour unless the layout gives it a background of its own.
 */
class UmConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        if (background == null) {
            StyleRepository.instance?.style?.backgroundColor()?.let { setBackgroundColor(it) }
        }
    }
}
