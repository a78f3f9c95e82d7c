/*
 * Takes registration through its checks in the order the screen applies them, then adds and
 * removes addresses and registers. It ends with the user stored on the server and signed in
 * locally. Each failed press shows one error, which is read and closed before the field it names
 * is filled, so the next press reaches the next check.
 */
package com.quanenix.box.ui.facelift.auth.register

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.*
import com.quanenix.box.data.repository.Repository
import com.quanenix.box.models.UserAddress
import com.quanenix.box.ui.facelift.addresses.AddressFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.splash.*
import com.quanenix.box.util.Preferences
import com.quanenix.innovaciya.R
import okhttp3.Credentials
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RegistrationFaceliftFragmentTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun checksRunInOrderThenTheNewUserIsSignedIn() {
        val app = RuntimeEnvironment.getApplication()
        val activity = startSignedOut(R.id.btnStartRegister)
        val screen = activity.await<RegistrationFaceliftFragment>()
        val button = screen.requireView().findViewById<android.view.View>(R.id.btnRegister)
        // The offer checkbox alone gates the button: each click toggles it, and the third click
        // leaves it checked.
        assertFalse(button.isEnabled)
        screen.click(R.id.offerCheckBox)
        assertTrue(button.isEnabled)
        screen.click(R.id.offerCheckBox)
        assertFalse(button.isEnabled)
        screen.click(R.id.offerCheckBox)

        // One digit short: the mask's +7 does not count.
        screen.type(R.id.phoneInput, "903111223")
        // Each round presses the button, expects the message of the first unmet check, then fills
        // that field. The order is phone, name, email, password.
        listOf(
            Triple(R.string.wrong_phone, R.id.phoneInput, "9031112233"), Triple(R.string.short_name, R.id.nameInput, "Пётр"),
            Triple(R.string.short_email, R.id.emailInput, "petr@example.com"), Triple(R.string.short_password, R.id.passInput, "secret2")
        ).forEach { (message, field, text) ->
            button.performClick()
            assertEquals(app.getString(message), screen.errorShown())
            screen.type(field, text)
        }
        button.performClick()
        // With every field valid and no address yet, the remaining check answers with
        // empty_indications.
        assertEquals(app.getString(R.string.empty_indications), screen.errorShown())
        // The address picker's way back, three times: all three are listed, two are deleted.
        listOf("100101", "100102", "100301").forEach {
            // Each address is fed in as the picker would return it. The activity-scoped
            // SharedAddressViewModel receives the selection, then navigateUp goes back to
            // registration.
            screen.findNavController().navigate(R.id.addressFragmnet)
            activity.await<AddressFragment>()
            ViewModelProvider(activity)[SharedAddressViewModel::class.java].selectAddress(UserAddress().apply { sc = it })
            screen.findNavController().navigateUp()
            activity.await<RegistrationFaceliftFragment>()
        }
        val list = screen.requireView().findViewById<RecyclerView>(R.id.addressList)
        // The list must render all three rows before deletion starts.
        idleUntil { list.childCount == 3 }
        // The first row is deleted twice, so the first two addresses go and the third stays. n is
        // 0 and then 1, giving expected counts of 2 and then 1.
        repeat(2) { n ->
            list.getChildAt(0).findViewById<android.view.View>(R.id.deleteAddressBtn).performClick()
            idleUntil { list.childCount == 2 - n }
        }
        screen.click(R.id.btnRegister)

        // The launched intent names MainActivity, so the new user goes straight in.
        assertEquals(MainActivity::class.java.name, screen.nextStarted().component!!.className)
        val stored = backend.server.user("petr@example.com")!!
        // scs is compared as raw JSON text and holds only the address left in the list.
        assertEquals(listOf("Пётр", "9031112233", "[\"100301\"]"), listOf(stored["name"].asString, stored["phone"].asString, stored["scs"].toString()))
        // The locally stored token is Basic over the registered email and password.
        assertEquals(Credentials.basic("petr@example.com", "secret2"), Repository(Preferences(app)).getToken())
    }
}
