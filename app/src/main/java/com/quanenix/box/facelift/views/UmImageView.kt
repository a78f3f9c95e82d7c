/*
 * Tints the view's image with the style's primary colour in init, through ImageViewCompat, so
 * AppCompatImageView's own tint support is used. Without a style or colour the image is left as it
 * is.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

/**
 * An icon tinted with the style's primary colour (photos belong in a plain ImageView).
 */
class UmImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        StyleRepository.instance?.style?.buttonPrimaryColor()?.let {
            // valueOf gives one colour for every state of the view.
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(it))
        }
    }
}
