/*
 * Checks the bottom menu's pay action, which starts ScanActivity for a result, and where each way
 * out of the scanner leads. The local scan helper plays one round trip: it taps the item, builds
 * the started ScanActivity from its intent, lets the lambda act on it, then hands its result back
 * to MainActivity. Manual entry opens PaymentFragment, the invoices button opens InvoiceFragment,
 * and a decoded code fills the payment form. A code whose recipient is not chosen shows its total
 * and fee, but the payment is refused and no order reaches the server.
 */
package com.quanenix.box.ui.facelift.qr

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.client.android.Intents
import com.quanenix.box.TestBackend
import com.quanenix.box.await
import com.quanenix.box.click
import com.quanenix.box.errorShown
import com.quanenix.box.data.repository.Repository
import com.quanenix.box.idleUntil
import com.quanenix.box.screen
import com.quanenix.box.startMain
import com.quanenix.box.text
import com.quanenix.box.ui.facelift.invoice.InvoiceFragment
import com.quanenix.box.ui.facelift.payment.PaymentFragment
import com.quanenix.box.util.Preferences
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun toPayScansAndItsWaysOutOpenPaymentOrInvoices() {
        val activity = startMain(backend)
        val bottomMenu = activity.findViewById<BottomNavigationView>(R.id.bottomNavMenu).menu
        // The items arrive after loading, and the action below needs all five in place.
        idleUntil { bottomMenu.size() == 5 }
        fun scan(way: ScanActivity.() -> Unit) {
            bottomMenu.performIdentifierAction(3, 0) // "toPay"
            val started = shadowOf(activity).nextStartedActivityForResult
            val scanner = Robolectric.buildActivity(ScanActivity::class.java, started.intent).setup().get().apply(way)
            // Robolectric does not deliver a finished activity's result by itself, so the
            // scanner's result code and intent are passed to MainActivity under the request code
            // it asked with.
            shadowOf(activity).callOnActivityResult(started.requestCode, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        }

        scan { findViewById<View>(R.id.btnScanHand).performClick() }
        activity.await<PaymentFragment>()
        scan { findViewById<View>(R.id.btnScanInvoices).performClick() }
        activity.await<InvoiceFragment>()
        // A decoded bank code (sum in kopecks), as the scanner library returns it.
        val code = "ST00012|Name=UK|PersonalAcc=40702810938000000001|BIC=044525225|Sum=150000|PersAcc=200101"
        scan { setResult(Activity.RESULT_OK, Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, code)) }
        idleUntil { (activity.screen as? PaymentFragment)?.view?.text(R.id.billInput)?.isNotEmpty() == true }
        val payment = activity.screen!!.requireView()
        // The code starts with the bank header, so Sum=150000 counts kopecks and the amount shows
        // 1500.0 (150000 / 100); PersAcc fills the bill field.
        assertEquals("200101" to "1500.0", payment.text(R.id.billInput) to payment.text(R.id.amountInput))
        assertEquals(code, Repository(Preferences(activity.application)).getQrUrl())

        // A code of a recipient this service does not pay to: its total and fee show, and with no
        // recipient chosen the payment is refused.
        val other = "ST00012|Name=Vodokanal|PersonalAcc=40702810938000000003|BIC=044525225|Sum=50000|PersAcc=200101"
        scan { setResult(Activity.RESULT_OK, Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, other)) }
        // Waits on the amount rather than the bill field, because the bill field still holds the
        // same PersAcc from the previous code.
        idleUntil { (activity.screen as? PaymentFragment)?.view?.text(R.id.amountInput) == "500.0" }
        val unknown = activity.screen as PaymentFragment
        val view = unknown.requireView()
        // The total is the amount plus the fee: 500.0 + 10.0 = 510.0.
        assertEquals(activity.getString(R.string.full_amount, "510.0"), view.text(R.id.amountInfo))
        assertEquals(activity.getString(R.string.comission, "10.0"), view.text(R.id.commissionInfo))
        unknown.click(R.id.btnCreatePayment)
        assertEquals(activity.getString(R.string.error_select_company), unknown.errorShown())
        assertEquals(0, backend.server.orders().size())
    }
}
