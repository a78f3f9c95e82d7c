/*
 * Checks that the invoice view model asks for receipt dates only once both an address and a
 * category are chosen, by recording every value its receipt-date LiveData publishes. The view
 * model comes from the signed-in main activity's factory, through a fresh ViewModelStore, so no
 * screen shares it.
 */
package com.quanenix.box.ui.facelift.invoice

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import com.quanenix.box.signedInMain
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvoiceViewModelTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun receiptsAskedOnlyWithBothAddressAndCategory() {
        val factory = signedInMain(backend).viewModelFactory
        val viewModel = ViewModelProvider(ViewModelStore(), factory)[InvoiceViewModel::class.java]
        val dates = mutableListOf<List<String>>()
        // observeForever needs no lifecycle owner, so every emission is kept in arrival order for
        // the final comparison.
        viewModel.getReceiptDates().observeForever { dates.add(it) }
        // No category yet: the choice is kept and the receipts wait for the categories.
        viewModel.selectAddress(1)
        idleUntil { dates.isNotEmpty() }
        // No such address: nothing is asked until a real one is chosen again.
        viewModel.selectAddress(5)
        viewModel.selectCategory(0)
        viewModel.selectAddress(0)
        idleUntil { dates.size == 2 }
        // The first list comes from address 1 and the second from address 0 with category 0. The
        // out-of-range index 5 added no entry between them.
        assertEquals(listOf(listOf("02.2023"), listOf("01.2023", "02.2023")), dates)
    }
}
