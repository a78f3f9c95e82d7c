/*
 * Shared helpers for the payment tests. openPayment navigates to the payment screen and returns
 * its view only once the bill chips are in. pick selects a recipient through the selector's dialog
 * list, retrying until the server's recipients have arrived.
 */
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
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The payment screen's view once its recipients and bill chips are in. */
fun openPayment(backend: TestBackend, activity: MainActivity = signedInMain(backend)): View {
    activity.findNavController(R.id.newNavController).navigate(R.id.paymentFragment)
    // The screen counts as ready once the fragment has a view and exactly two bill chips.
    idleUntil { (activity.screen as? PaymentFragment)?.view?.findViewById<ChipGroup>(R.id.billSelector)?.childCount == 2 }
    return activity.screen!!.requireView()
}

/** Opens the selector's list once the server has sent [item], and picks it, as a user would. */
fun SelectionView.pick(item: String) {
    val shown = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.listView }
    // Each try clicks the selector again and searches the newest showing AlertDialog's list for
    // the item. The clicks repeat until the recipients have loaded.
    idleUntil { performClick(); shown()?.let { l -> (0 until l.count).any { l.adapter.getItem(it) == item } } == true }
    val list = shown()!!
    // The row is clicked by its position. Only the position is passed, with no row view.
    list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it) == item }, 0)
    // Runs the main-looper work posted by the selection before the selector's text is checked.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(item, text.toString())
}
