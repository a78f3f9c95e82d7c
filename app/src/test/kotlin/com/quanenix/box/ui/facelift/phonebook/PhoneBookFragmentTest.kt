/*
 * Opens the phone book screen in a signed-in MainActivity by deep link and checks it against the
 * TestBackend server. showPhoneBook waits for PhoneBookFragment and returns a lookup instead of
 * the list view, so each call reaches the current fragment's list. The first test taps an entry
 * and follows the confirm dialog to a dial intent. The second stops the server to get the error,
 * restarts it to load the list, then stops it again to show the list the app kept.
 */
package com.quanenix.box.ui.facelift.phonebook

import android.content.Intent
import android.net.Uri
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.quanenix.box.TestBackend
import com.quanenix.box.await
import com.quanenix.box.confirmDialog
import com.quanenix.box.idleUntil
import com.quanenix.box.screen
import com.quanenix.box.signedInMain
import com.quanenix.box.text
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.view.ErrorDialog
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PhoneBookFragmentTest {
    @get:Rule val backend = TestBackend()

    /**
     * Every navigation creates a new PhoneBookFragment with a new list view, so a held reference
     * would go stale; the returned lambda looks the list up again on each call.
     */
    private fun showPhoneBook(activity: MainActivity): () -> RecyclerView {
        activity.findNavController(R.id.newNavController).navigate(Uri.parse("app://umzhkh.toDictionary"))
        activity.await<PhoneBookFragment>()
        return { activity.screen!!.requireView().findViewById(R.id.phoneList) }
    }

    @Test
    fun listFromTheServerAndATapDialsAfterConfirming() {
        val activity = signedInMain(backend)
        val list = showPhoneBook(activity)
        idleUntil { list().childCount == 3 }
        assertEquals("Аварийная служба", list().getChildAt(0).text(R.id.phoneName))

        list().getChildAt(0).performClick()
        // The tap only opens a confirm dialog; nothing is started until confirmDialog below.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("Позвонить по номеру 84951112233", dialog.view.text(R.id.md_text_message))
        confirmDialog()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:84951112233", intent.data.toString())
    }

    @Test
    fun whenTheServerFailsTheStoredListShows() {
        val activity = signedInMain(backend)
        // Kept so that the server restarted below listens on the same port as before.
        val port = backend.server.port()
        backend.server.stop()
        showPhoneBook(activity)
        // nothing stored yet: the error shows
        idleUntil { activity.screen!!.childFragmentManager.fragments.any { it is ErrorDialog } }

        // A new server starts again from the seed data, because the stopped server kept its state
        // only in memory.
        backend.server = com.quanenix.stub.BackendServer.start(port)
        activity.findNavController(R.id.newNavController).navigateUp()
        var list = showPhoneBook(activity)
        idleUntil { list().childCount == 3 }

        backend.server.stop()
        activity.findNavController(R.id.newNavController).navigateUp()
        list = showPhoneBook(activity)
        idleUntil { list().childCount == 3 }
        assertEquals("84953334455", list().getChildAt(2).text(R.id.phoneNumber))
    }
}
