/*
 * Callback through which a SelectionView reports the index the user picked in its dialog.
 */
package com.quanenix.box.ui.facelift.view.selection

interface SelectionListener {

    /** The user picked the item at index from the list of SelectionView.setItems. */
    fun onSelected(index: Int)
}
