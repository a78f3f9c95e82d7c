/*
 * A text view that holds a list of strings and shows one of them. A click builds an AlertDialog
 * from the list as it is at that moment. setItems has to come before setSelectedIndex or a click
 * can do anything, since both read the stored list.
 */
package com.quanenix.box.ui.facelift.view.selection

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the selected item (or the hint while there is none). A click opens the items in a list
 * dialog titled with the hint; picking one shows it and tells the listener.
 */
class SelectionView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var items: List<String> = emptyList()
    private var listener: SelectionListener? = null

    init {
        setOnClickListener {
            // With no items a click opens nothing, so a view before setItems, or after an empty
            // list is set, stays inert.
            if (items.isNotEmpty()) {
                AlertDialog.Builder(context)
                    .setTitle(hint)
                    .setItems(items.toTypedArray()) { _, index ->
                        setSelectedIndex(index)
                        // The text is set before the listener runs, so the listener already sees
                        // the new selection. With no listener set, a pick only changes the text.
                        listener?.onSelected(index)
                    }
                    .show()
            }
        }
    }

    /** New items clear the shown selection. */
    fun setItems(items: List<String>) {
        this.items = items
        text = null
    }

    /** Shows the item at index without telling the listener. */
    fun setSelectedIndex(index: Int) {
        // An index outside the list, such as -1, gives null and clears the text, so the hint shows
        // again.
        text = items.getOrNull(index)
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }
}
