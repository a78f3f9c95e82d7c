package com.quanenix.box.ui.facelift.addresses

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.*
import com.quanenix.box.ui.facelift.auth.register.AddressAdapter
import com.quanenix.box.ui.facelift.auth.register.RegistrationFaceliftFragment
import com.quanenix.box.ui.facelift.splash.*
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddressFragmentTest {
    @get:Rule val backend = TestBackend()

    /** Opens the selector's list once it has items, and picks [item]. */
    private fun AddressFragment.pick(selector: Int, item: String) {
        val view = requireView().findViewById<SelectionView>(selector)
        val shown = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.listView }
        idleUntil { view.performClick(); shown()?.let { l -> (0 until l.count).any { l.adapter.getItem(it) == item } } == true }
        val list = shown()!!
        list.performItemClick(null, (0 until list.count).first { list.adapter.getItem(it) == item }, 0)
        assertEquals(item, view.text.toString())
    }

    private fun AddressFragment.pickFlat(street: String, house: String, flat: String) {
        pick(R.id.citySelector, "Москва")
        pick(R.id.streetSelector, street)
        pick(R.id.houseSelector, house)
        pick(R.id.flatSelector, flat)
    }

    @Test
    fun chosenAddressWithItsOwnAccountGoesBackToRegistration() {
        val activity = startSignedOut(R.id.btnStartRegister)
        activity.await<RegistrationFaceliftFragment>().click(R.id.addAddressButton)
        val picker = activity.await<AddressFragment>()
        val model = picker.createViewModel()
        picker.pickFlat("Ленина", "1", "1")
        // Another city clears the lower levels; the account of flat 2 does not fit flat 1.
        picker.pick(R.id.citySelector, "Химки")
        assertEquals(listOf(0, 0), listOf(model.houses.value!!.size, model.flats.value!!.size))
        // Химки's streets must arrive before Москва is picked again, or they can land after it.
        idleUntil { model.streets.value!!.isNotEmpty() }
        picker.pickFlat("Ленина", "1", "1")
        picker.type(R.id.scInput, "100102")
        picker.click(R.id.btnSaveAddress)
        assertEquals(activity.getString(R.string.schet_error), picker.errorShown())
        picker.type(R.id.scInput, "100101")
        picker.click(R.id.btnSaveAddress)

        val list = activity.await<RegistrationFaceliftFragment>().requireView().findViewById<RecyclerView>(R.id.addressList)
        idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals("100101", (list.adapter as AddressAdapter).currentList.single().sc)
    }
}
