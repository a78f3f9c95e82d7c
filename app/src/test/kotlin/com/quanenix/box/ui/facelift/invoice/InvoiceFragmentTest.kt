/*
 * Checks the invoice screen. It covers the default category and receipt, the services grouped with
 * their rows and amounts, and a category switch updating the total. Paying opens PaymentFragment
 * filled from the receipt, and the pickers keep their choice after coming back.
 */
package com.quanenix.box.ui.facelift.invoice

import android.widget.LinearLayout
import androidx.navigation.findNavController
import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import com.quanenix.box.screen
import com.quanenix.box.signedInMain
import com.quanenix.box.text
import com.quanenix.box.ui.facelift.payment.PaymentFragment
import com.quanenix.box.ui.facelift.payment.pick
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvoiceFragmentTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun receiptServicesShownAndPayOpensPaymentPrefilled() {
        val activity = signedInMain(backend)
        activity.findNavController(R.id.newNavController).navigate(R.id.invoiceFragment)
        // Two service groups in the container mark the receipt as loaded.
        idleUntil { (activity.screen as? InvoiceFragment)?.view?.findViewById<LinearLayout>(R.id.invoiceServicesContainer)?.childCount == 2 }
        val view = activity.screen!!.requireView()
        assertEquals(listOf("Квартплата", "01.2023"), listOf(view.text(R.id.invoiceCategorySelector), view.text(R.id.invoiceReceiptSelector)))
        val upkeep = view.findViewById<LinearLayout>(R.id.invoiceServicesContainer).getChildAt(0)
        assertEquals("Содержание", upkeep.text(R.id.serviceTitle))
        // Inside the first group, rows sit in receiptServiceContainer, and index 1 is its second
        // row.
        val waste = upkeep.findViewById<LinearLayout>(R.id.receiptServiceContainer).getChildAt(1)
        // Amounts appear in rouble notation, with two decimals after a comma and the rouble sign.
        assertEquals("Вывоз ТКО" to "320,00 ₽", waste.text(R.id.serviceRowTitle) to waste.text(R.id.serviceRowValue))

        view.findViewById<SelectionView>(R.id.invoiceCategorySelector).pick("Капремонт")
        // invoice_total wraps the formatted total; the wait ends when the new category's receipt
        // has loaded.
        idleUntil { view.text(R.id.invoiceReceiptTotal) == activity.getString(R.string.invoice_total, "780,00 ₽") }
        view.findViewById<android.view.View>(R.id.btnInvoicePay).performClick()
        // The payment screen is ready once billInput is filled.
        idleUntil { (activity.screen as? PaymentFragment)?.view?.text(R.id.billInput)?.isNotEmpty() == true }
        val payment = activity.screen!!.requireView()
        assertEquals("100101", payment.text(R.id.billInput))
        // The amount field takes the raw Double text, not the formatted money string.
        assertEquals("780.0", payment.text(R.id.amountInput))
        assertEquals("Фонд капремонта", payment.text(R.id.recepientSelector))

        // Back from payment, the pickers show what was chosen.
        activity.onBackPressed()
        // The invoice view is looked up again after going back, and the wait uses the total as the
        // sign that it is filled.
        idleUntil { (activity.screen as? InvoiceFragment)?.view?.text(R.id.invoiceReceiptTotal)?.contains("780,00") == true }
        val back = activity.screen!!.requireView()
        // The receipt picker shows a different period than at first, so the chosen category's own
        // receipt stays selected.
        assertEquals(listOf("Капремонт", "02.2023"), listOf(back.text(R.id.invoiceCategorySelector), back.text(R.id.invoiceReceiptSelector)))
    }
}
