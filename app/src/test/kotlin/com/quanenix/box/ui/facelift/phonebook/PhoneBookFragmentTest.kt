package com.quanenix.box.ui.facelift.phonebook

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.view.ErrorDialog
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PhoneBookFragmentTest {
    @get:Rule val backend = TestBackend()

    private fun open(): Pair<MainActivity, () -> Fragment?> {
        backend.signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.newNavController)!!
        return activity to { host.childFragmentManager.primaryNavigationFragment }
    }

    private fun showPhoneBook(activity: MainActivity, current: () -> Fragment?): () -> RecyclerView {
        activity.findNavController(R.id.newNavController).navigate(Uri.parse("app://umzhkh.toDictionary"))
        idleUntil { current() is PhoneBookFragment }
        return { current()!!.requireView().findViewById(R.id.phoneList) }
    }

    @Test
    fun listFromTheServerAndATapDialsAfterConfirming() {
        val (activity, current) = open()
        val list = showPhoneBook(activity, current)
        idleUntil { list().childCount == 3 }
        assertEquals("Аварийная служба", list().getChildAt(0).findViewById<TextView>(R.id.phoneName).text.toString())

        list().getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:84951112233", intent.data.toString())
    }

    @Test
    fun whenTheServerFailsTheStoredListShows() {
        val (activity, current) = open()
        val port = backend.server.port()
        backend.server.stop()
        showPhoneBook(activity, current)
        // nothing stored yet: the error shows
        idleUntil { current()!!.childFragmentManager.fragments.any { it is ErrorDialog } }

        backend.server = com.quanenix.stub.BackendServer.start(port)
        activity.findNavController(R.id.newNavController).navigateUp()
        var list = showPhoneBook(activity, current)
        idleUntil { list().childCount == 3 }

        backend.server.stop()
        activity.findNavController(R.id.newNavController).navigateUp()
        list = showPhoneBook(activity, current)
        idleUntil { list().childCount == 3 }
        assertEquals("84953334455", list().getChildAt(2).findViewById<TextView>(R.id.phoneNumber).text.toString())
    }
}
