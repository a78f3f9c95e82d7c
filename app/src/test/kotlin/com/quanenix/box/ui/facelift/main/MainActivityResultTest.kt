/*
 * Drives MainActivity's onActivityResult through the Robolectric shadow. Scan results under
 * request code 49374 that carry no usable code must leave the main screen in place. A successful
 * result under request code 4681 must reach the payment screen once that screen is set up for
 * Google Pay. The Google Pay test turns on the global GooglePayHelper.isReady flag and switches it
 * off again in finally, so later tests see it off.
 */
package com.quanenix.box.ui.facelift.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.android.material.chip.ChipGroup
import com.quanenix.box.TestBackend
import com.quanenix.box.errorShown
import com.quanenix.box.idleUntil
import com.quanenix.box.screen
import com.quanenix.box.signedInMain
import com.quanenix.box.text
import com.quanenix.box.ui.facelift.payment.PaymentFragment
import com.quanenix.box.ui.facelift.payment.openPayment
import com.quanenix.box.ui.facelift.payment.pick
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tinkoff.acquiring.sdk.utils.GooglePayHelper

@RunWith(RobolectricTestRunner::class)
class MainActivityResultTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun aScanWithNeitherCodeNorWayOutStaysPut() {
        val activity = signedInMain(backend)
        // A cancelled scan with no data and an OK scan whose data is a plain non-matching string
        // both arrive under the scan request code.
        shadowOf(activity).callOnActivityResult(49374, Activity.RESULT_CANCELED, null)
        shadowOf(activity).callOnActivityResult(49374, Activity.RESULT_OK, Intent().setData(Uri.parse("other")))
        idleUntil { true }
        assertEquals(MainFragment::class.java, activity.screen!!::class.java)
    }

    @Test
    fun aPaidGooglePayResultGoesToThePaymentScreen() {
        GooglePayHelper.isReady = true
        try {
            val activity = signedInMain(backend)
            val view = openPayment(backend, activity)
            val googlePay = view.findViewById<View>(R.id.btnGooglePayPayment)
            // With the flag on, the button starts visible for the default recipient. It hides for
            // the other recipient, and the first recipient is picked back before paying.
            assertEquals(View.VISIBLE, googlePay.visibility)
            view.findViewById<SelectionView>(R.id.recepientSelector).pick("Фонд капремонта")
            assertEquals(View.GONE, googlePay.visibility)
            view.findViewById<SelectionView>(R.id.recepientSelector).pick("УК Инновация")
            // The first bill chip and an amount of 10 fill in what paying needs. The amount info
            // text appears only once the fee has come back, so the Google Pay click waits for it.
            view.findViewById<ChipGroup>(R.id.billSelector).getChildAt(0).performClick()
            view.findViewById<TextView>(R.id.amountInput).text = "10"
            idleUntil { view.text(R.id.amountInfo).isNotEmpty() }
            googlePay.performClick()
            // The stand-in's RESULT_CANCELED answer to 4681 reaches nothing; a paid result does.
            val fragment = activity.screen as PaymentFragment
            // The result is sent only after the fragment's payment data is marked as Google Pay,
            // so the activity has a waiting payment to hand it to.
            idleUntil { fragment.createViewModel().paymentData.value?.isGooglePay == true }

            // The token extra holds "t". The expected error, payment not made because acquiring is
            // unavailable, shows that the result reached the payment flow and was not dropped.
            shadowOf(activity).callOnActivityResult(4681, Activity.RESULT_OK, Intent().putExtra("paymentMethodToken", "t"))
            assertEquals("Платёж не проведён: эквайринг недоступен", fragment.errorShown())
        } finally {
            GooglePayHelper.isReady = false
        }
    }
}
