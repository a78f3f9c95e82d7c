/*
 * Shows a message dialog and calls a callback, given at creation, when the dialog is dismissed.
 */
package com.quanenix.box.ui.facelift.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.quanenix.innovaciya.R

/**
 * The message with an OK button. onDismiss runs however the dialog goes away; it is not kept
 * across a re-creation of the dialog.
 */
class ErrorDialog : DialogFragment() {

    private var onDismissed: () -> Unit = {}

    /**
     * The message is read from the arguments bundle, which survives re-creation, unlike
     * onDismissed. With a null listener, OK only closes the dialog, and that still reaches
     * onDismiss.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(MESSAGE_KEY))
            .setPositiveButton(R.string.ok, null)
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed()
    }

    companion object {
        private const val MESSAGE_KEY = "message"

        /**
         * Use this rather than the constructor: without the message argument, requireArguments
         * throws when the dialog is built.
         */
        fun newInstance(message: String, onDismiss: () -> Unit) = ErrorDialog().apply {
            arguments = bundleOf(MESSAGE_KEY to message)
            onDismissed = onDismiss
        }
    }
}
