/*
 * Helpers for putting server text into TextViews. One renders HTML markup, and the other ties the
 * view's visibility to having text.
 */
package com.quanenix.box.util

import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible

object TextViewUtils {

    /**
     * Shows text that may carry HTML markup (bold, line breaks, links); null shows nothing.
     */
    fun applyText(textView: TextView, text: String?) {
        // Compact mode separates block elements with single line breaks. orEmpty turns null into
        // an empty string, so fromHtml always gets text.
        textView.text = HtmlCompat.fromHtml(text.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}

/**
 * Shows the text, or hides the view when the text is null or empty.
 */
fun TextView.setTextAndVisibility(text: String?) {
    this.text = text
    // Setting isVisible to false makes the view GONE, so a hidden view takes no space in the
    // layout.
    isVisible = !text.isNullOrEmpty()
}
