/*
 * Substitutes the app's Um* view classes for standard widgets while layouts inflate, with no
 * change to the layout XML. It plugs into AppCompat's inflation in two places. Bare TextView tags
 * reach createTextView. Tags that AppCompat does not map itself reach createView, which compares
 * the tag name against known widget classes and falls back to the base behavior when nothing
 * matches.
 */
package com.quanenix.box.facelift

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatViewInflater
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.facelift.views.UmButton
import com.quanenix.box.facelift.views.UmCheckBox
import com.quanenix.box.facelift.views.UmConstraintLayout
import com.quanenix.box.facelift.views.UmEditText
import com.quanenix.box.facelift.views.UmImageView
import com.quanenix.box.facelift.views.UmProgressBar
import com.quanenix.box.facelift.views.UmRatingBar
import com.quanenix.box.facelift.views.UmTextInputEditText
import com.quanenix.box.facelift.views.UmTextView
import com.quanenix.box.facelift.views.UmToolbar

class ThemesViewInflater: AppCompatViewInflater() {
    /**
     * AppCompat routes bare TextView tags here, so they inflate as UmTextView instead of
     * AppCompatTextView.
     */
    override fun createTextView(context: Context, attrs: AttributeSet?): AppCompatTextView {
        return UmTextView(context, attrs)
    }

    override fun createView(
        context: Context, name: String?, attrs: AttributeSet?
    ): View? {
        var resultView: View? = null
        // Names are compared exactly as written in the XML tag. Most branches therefore match only
        // fully qualified tags, such as <com.google.android.material.button.MaterialButton>.
        when {
            name == MaterialButton::class.java.canonicalName -> {
                resultView = UmButton(context, attrs)
            }

            name == ConstraintLayout::class.java.canonicalName -> {
                resultView = UmConstraintLayout(context, attrs)
            }

            name == Toolbar::class.java.canonicalName -> {
                resultView = UmToolbar(context, attrs)
            }

            name == TextInputEditText::class.java.canonicalName -> {
                resultView = UmTextInputEditText(context, attrs)
            }

            name == AppCompatTextView::class.java.canonicalName -> {
                resultView = UmTextView(context, attrs)
            }

            name == AppCompatCheckBox::class.java.canonicalName -> {
                resultView = UmCheckBox(context, attrs)
            }

            name == AppCompatImageView::class.java.canonicalName -> {
                resultView = UmImageView(context, attrs)
            }

            // ProgressBar is a framework widget usually written as the bare tag <ProgressBar>, so
            // its simple name is compared instead of the qualified one.
            name == ProgressBar::class.java.simpleName -> {
                resultView = UmProgressBar(context, attrs)
            }

            name == AppCompatEditText::class.java.canonicalName -> {
                resultView = UmEditText(context, attrs)
            }

            name == AppCompatRatingBar::class.java.canonicalName -> {
                resultView = UmRatingBar(context, attrs)
            }
        }
        // With no match, resultView stays null and the call defers to AppCompatViewInflater, whose
        // default lets normal inflation create the view.
        return resultView ?: super.createView(context, name, attrs)
    }
}
