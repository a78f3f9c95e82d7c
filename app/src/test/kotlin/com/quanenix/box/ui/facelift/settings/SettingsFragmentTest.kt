/*
 * Covers the settings screen: the profile from the server, edits that outlive a trip to the
 * address screen, an address added through AddressFragment's view model, one address deleted, and
 * the save. The save button stays disabled until something changes and is disabled again once
 * saving ends, which the test uses to wait. The result is checked both on the server's stored user
 * and on the profile the app keeps locally.
 */
package com.quanenix.box.ui.facelift.settings

import android.view.View
import android.widget.EditText
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.*
import com.quanenix.box.data.repository.Repository
import com.quanenix.box.ui.facelift.addresses.AddressFragment
import com.quanenix.box.util.Preferences
import com.quanenix.innovaciya.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun settingsShowEditAddAndRemoveAddressesAndSave() {
        val activity = startMain(backend)
        activity.findNavController(R.id.newNavController).navigate(R.id.settingsFragment)
        val view = activity.await<SettingsFragment>().requireView()
        assertEquals(listOf("Иван Петров", "ivan@example.com", "+7 (916) 123-45-67"), listOf(view.text(R.id.nameInput), view.text(R.id.emailInput), view.text(R.id.phoneInput)))
        val save = { activity.findViewById<View>(R.id.btnSaveSettings) }
        assertEquals(false, save().isEnabled)

        // Typed before picking an address, still shown after; a phone one digit short is kept as typed.
        activity.findViewById<EditText>(R.id.nameInput).setText("Иван Сидоров")
        activity.findViewById<EditText>(R.id.phoneInput).setText("926555017")
        activity.findViewById<View>(R.id.addAddressButton).performClick()
        // Each list loads only after the choice above it, so every setter waits for the list it
        // picks from: streets after the city, houses after the street, flats after the house.
        with(activity.await<AddressFragment>().createViewModel()) {
            idleUntil { cities.value != null }
            setCityId(1)
            idleUntil { !streets.value.isNullOrEmpty() }
            setStreetId(1)
            idleUntil { !houses.value.isNullOrEmpty() }
            setHouseId(2)
            idleUntil { !flats.value.isNullOrEmpty() }
            setFlat("5")
            setSc("100301")
            saveAddress()
        }
        activity.await<SettingsFragment>()
        val list = activity.findViewById<RecyclerView>(R.id.addressList)
        idleUntil { list.childCount == 3 }
        // Deleting the first row leaves the other existing address and the new one, in the order
        // saved below.
        list.getChildAt(0).findViewById<View>(R.id.deleteAddressBtn).performClick()
        idleUntil { list.childCount == 2 }

        assertEquals("Иван Сидоров", activity.findViewById<EditText>(R.id.nameInput).text.toString())
        assertEquals(true, save().isEnabled)
        save().performClick()
        idleUntil { !save().isEnabled }
        val stored = backend.server.user("ivan@example.com")!!
        // scs is compared as JSON text, so the order counts too. The short phone reaches the
        // server unchanged, since the server stores the phone as sent.
        assertEquals(listOf("Иван Сидоров", "926555017", "[\"200101\",\"100301\"]"), listOf(stored["name"].asString, stored["phone"].asString, stored["scs"].toString()))
        val profile = Repository(Preferences(RuntimeEnvironment.getApplication())).getUser()!!
        assertEquals("Иван Сидоров" to listOf("200101", "100301"), profile.name to profile.addressList.map { it.sc })
    }
}
