package com.quanenix.box.ui.facelift.payment

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import com.google.android.material.chip.ChipGroup
import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import com.quanenix.box.screen
import com.quanenix.box.signedInMain
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.innovaciya.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The payment screen's view once its recipients and bill chips are in. */
fun openPayment(backend: TestBackend, activity: MainActivity = signedInMain(backend)): View {
    activity.findNavController(R.id.newNavController).navigate(R.id.paymentFragment)
    idleUntil { (activity.screen as? PaymentFragment)?.view?.findViewById<ChipGroup>(R.id.billSelector)?.childCount == 2 }
    return activity.screen!!.requireView()
}

/** Picks the item at index from the selector's dialog, as a user would. */
fun SelectionView.pick(index: Int) {
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
    (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, index.toLong())
    shadowOf(Looper.getMainLooper()).idle()
}
