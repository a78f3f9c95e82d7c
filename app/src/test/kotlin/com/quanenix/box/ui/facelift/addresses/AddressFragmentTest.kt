/*
 * Drives the address picker reached from registration. It picks city, street, house and flat with
 * SelectionViews, types an account number, and checks that the account must belong to the chosen
 * flat before the address returns to the registration list. The data comes from the TestBackend
 * server.
 */
package com.quanenix.box.ui.facelift.addresses

import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.*
import com.quanenix.box.ui.facelift.auth.register.AddressAdapter
import com.quanenix.box.ui.facelift.auth.register.RegistrationFaceliftFragment
import com.quanenix.box.ui.facelift.payment.pick
import com.quanenix.box.ui.facelift.splash.*
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddressFragmentTest {
    @get:Rule val backend = TestBackend()

    /**
     * Picks the four selectors from top to bottom. The order matters because a pick clears the
     * levels below it, as the city change shows.
     */
    private fun AddressFragment.pickFlat(street: String, house: String, flat: String) {
        listOf(R.id.citySelector to "Москва", R.id.streetSelector to street, R.id.houseSelector to house, R.id.flatSelector to flat)
            .forEach { (selector, item) -> requireView().findViewById<SelectionView>(selector).pick(item) }
    }

    @Test
    fun chosenAddressWithItsOwnAccountGoesBackToRegistration() {
        val activity = startSignedOut(R.id.btnStartRegister)
        activity.await<RegistrationFaceliftFragment>().click(R.id.addAddressButton)
        val picker = activity.await<AddressFragment>()
        val model = picker.createViewModel()
        picker.pickFlat("Ленина", "1", "1")
        picker.type(R.id.scInput, "100101")
        // Another city clears the lower levels, and the flat chosen before no longer counts; the
        // account of flat 2 does not fit flat 1.
        picker.requireView().findViewById<SelectionView>(R.id.citySelector).pick("Химки")
        // Houses and flats are empty right after the city change.
        assertEquals(listOf(0, 0), listOf(model.houses.value!!.size, model.flats.value!!.size))
        // This save is called on the model directly, while the later saves go through the button;
        // both report the account error.
        model.saveAddress()
        assertEquals(activity.getString(R.string.schet_error), picker.errorShown())
        // Химки's streets must arrive before Москва is picked again, or they can land after it.
        idleUntil { model.streets.value!!.isNotEmpty() }
        picker.pickFlat("Ленина", "1", "1")
        picker.type(R.id.scInput, "100102")
        picker.click(R.id.btnSaveAddress)
        // The account of the other flat is refused as well.
        assertEquals(activity.getString(R.string.schet_error), picker.errorShown())
        picker.type(R.id.scInput, "100101")
        picker.click(R.id.btnSaveAddress)

        val list = activity.await<RegistrationFaceliftFragment>().requireView().findViewById<RecyclerView>(R.id.addressList)
        // Saving with the matching account navigates back, where the address list shows exactly
        // one entry carrying that account.
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("100101", (list.adapter as AddressAdapter).currentList.single().sc)
    }
}
