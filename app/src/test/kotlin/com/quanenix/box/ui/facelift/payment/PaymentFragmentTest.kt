/*
 * Fills the payment screen through its views and follows the order through to the acquiring SDK.
 * It checks the chosen bill, the fee and total shown for an amount, the order stored on the test
 * server, and the options handed to TinkoffAcquiring, which are captured in its lastOptions field.
 */
package com.quanenix.box.ui.facelift.payment

import android.view.View
import android.widget.TextView
import com.google.android.material.chip.ChipGroup
import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import com.quanenix.box.text
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.tinkoff.acquiring.sdk.TinkoffAcquiring

@RunWith(RobolectricTestRunner::class)
class PaymentFragmentTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun feeShownAndOrderHandedToTheAcquiringScreen() {
        // lastOptions is cleared first, so the wait below can only be ended by this test's
        // payment.
        TinkoffAcquiring.lastOptions = null
        val view = openPayment(backend)
        view.findViewById<ChipGroup>(R.id.billSelector).getChildAt(1).performClick()
        // The second bill chip copies its number into the bill field.
        assertEquals("200101", view.text(R.id.billInput))
        view.findViewById<SelectionView>(R.id.recepientSelector).pick("УК Инновация")
        // The recipient allows Google Pay, but the stand-in is not ready.
        assertEquals(View.GONE, view.findViewById<View>(R.id.btnGooglePayPayment).visibility)
        view.findViewById<TextView>(R.id.amountInput).text = "100"
        idleUntil { view.text(R.id.amountInfo).isNotEmpty() }
        assertEquals(view.context.getString(R.string.full_amount, "101.00"), view.text(R.id.amountInfo))
        // With a 1% fee, 100 shows a fee of 1.00 and a total of 101.00.
        assertEquals(view.context.getString(R.string.comission, "1.00"), view.text(R.id.commissionInfo))

        view.findViewById<View>(R.id.btnCreatePayment).performClick()
        idleUntil { TinkoffAcquiring.lastOptions != null }
        val order = backend.server.orders()[0].asJsonObject
        // The server order keeps the entered amount, 100 as 10000 kopecks.
        assertEquals("200101" to 10000L, order["sc"].asString to order["amount"].asLong)
        val options = TinkoffAcquiring.lastOptions!!
        // The acquiring options carry the total including the fee, 101 as 10100 kopecks, under the
        // server's orderId.
        assertEquals(order["orderId"].asString to 10100L, options.orderOptions.orderId to options.orderOptions.amount.coins)
        // The customer email is the signed-in user's.
        assertEquals("ivan@example.com", options.customerOptions.email)
    }
}
