/*
 * Toolbar that colors itself from the style in StyleRepository when constructed and bolds its
 * title; each color is applied only when the repository, its style and that color are all
 * non-null.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.toolbarBgColor
import com.quanenix.box.facelift.extensions.toolbarTextColor

class UmToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {

    /**
     * Scans children on every read and returns the first TextView, or null when there is none.
     */
    private val titleView: TextView?
        get() {
            for (child in children) {
                if (child is TextView) {
                    return child
                }
            }
            return null
        }

    init {
        val styleRepostory = StyleRepository.getInstance()

        styleRepostory?.style?.toolbarTextColor()?.let {
            setTitleTextColor(it)
        }
        styleRepostory?.style?.toolbarBgColor()?.let {
            setBackgroundColor(it)
        }
        // Only tints a navigation icon that already exists at construction time.
        styleRepostory?.style?.buttonPrimaryColor()?.let {
            navigationIcon?.setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }

        titleView?.typeface = Typeface.DEFAULT_BOLD
    }
}
