/*
 * Closes the on-screen keyboard for whichever view of an activity currently holds focus.
 */
package com.quanenix.box.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {

    /**
     * Hides the soft keyboard of the focused view; does nothing without an activity or a focus.
     */
    fun hideKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 asks for no special hiding behaviour. The window token ties the request to the
        // focused view's window.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
