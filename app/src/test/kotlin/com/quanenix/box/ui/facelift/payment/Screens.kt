package com.quanenix.box.ui.facelift.payment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.android.material.chip.ChipGroup
import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.innovaciya.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** MainActivity started for the seeded user, as a sign-in leaves it. */
fun signedInMain(backend: TestBackend): MainActivity {
    backend.signIn()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** The screen shown in MainActivity's nav host. */
val MainActivity.screen: Fragment?
    get() = supportFragmentManager.findFragmentById(R.id.newNavController)!!.childFragmentManager.primaryNavigationFragment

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

/** The text shown in the TextView (or field) with this id. */
fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
