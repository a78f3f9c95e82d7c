/*
 * Tests PaymentViewModel without a screen: the fee and total it publishes for typed amounts, and
 * the order in which pay refuses incomplete input. viewModel() builds it from the signed-in
 * activity's factory in a fresh store. It then waits for loadRecipient to fill companies, since
 * both tests select a company from that list.
 */
package com.quanenix.box.ui.facelift.payment

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import com.quanenix.box.signedInMain
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentViewModelTest {
    @get:Rule val backend = TestBackend()

    private fun viewModel(): PaymentViewModel {
        val factory = signedInMain(backend).viewModelFactory
        return ViewModelProvider(ViewModelStore(), factory)[PaymentViewModel::class.java].apply {
            loadRecipient()
            idleUntil { companies.value != null }
        }
    }

    @Test
    fun amountInKopecksGivesFeeAndTotalAnInvalidOneClearsThem() {
        val vm = viewModel()
        vm.selectCompany(vm.companies.value!![0])
        val fees = mutableListOf<Pair<String, String>>()
        // Every published fee and total pair is recorded in order. The first string is the total
        // and the second the fee.
        vm.feeData.observeForever { fees.add(it) }
        // 1% of 0.50 is half a kopeck: the server rounds it up to one.
        vm.setAmount("0.50")
        idleUntil { fees.size == 1 }
        vm.setAmount("1234.5")
        idleUntil { fees.size == 2 }
        vm.setAmount("12.345")
        vm.setAmount("abc")
        // For 1234.5, 1% is 12.345, which rounds to 12.35, giving a total of 1246.85. 12.345 has
        // three decimals and abc is not a number, so both publish empty strings without any wait.
        assertEquals(listOf("0.51" to "0.01", "1246.85" to "12.35", "" to "", "" to ""), fees)
    }

    @Test
    fun payRefusesMissingCompanyThenBillThenAmount() {
        val vm = viewModel()
        val errors = mutableListOf<Int?>()
        vm.errors.observeForever { errors.add(it.resId) }
        fun pay() {
            // Each call passes an empty string and false. The refusal arrives as an error whose
            // resId is recorded.
            vm.pay("", false)
            idleUntil { true }
        }
        pay()
        vm.selectCompany(vm.companies.value!![1])
        pay()
        // A bill typed and then cleared is missing too.
        vm.setBill("")
        pay()
        vm.setBill("100101")
        pay()
        vm.setAmount("1.005")
        pay()
        // The company is checked first, then the bill (never set, then cleared to empty), then the
        // amount (missing, then 1.005 with three decimals).
        assertEquals(listOf(R.string.error_select_company, R.string.error_empty_sc, R.string.error_empty_sc, R.string.error_input_amount, R.string.error_input_amount), errors)
        // No refused pay sent an order to the server.
        assertEquals(0, backend.server.orders().size())
    }
}
