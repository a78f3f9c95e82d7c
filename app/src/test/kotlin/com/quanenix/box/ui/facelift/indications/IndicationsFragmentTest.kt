/*
 * Checks the meter readings screen, opened through its deep link. It lists each meter's previous
 * reading for the first address, and a sent value shows as the previous one after the reload.
 * After changing address, it sends a reading that the server stores under that address's account.
 */
package com.quanenix.box.ui.facelift.indications

import android.net.Uri
import android.widget.EditText
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import com.quanenix.box.screen
import com.quanenix.box.signedInMain
import com.quanenix.box.text
import com.quanenix.box.ui.facelift.payment.pick
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IndicationsFragmentTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun previousReadingsPerAddressAndNewValuesSent() {
        val activity = signedInMain(backend)
        activity.findNavController(R.id.newNavController).navigate(Uri.parse("app://umzhkh.toMeters"))
        // The adapter holding three items shows that the first address's meters have arrived.
        idleUntil { (activity.screen as? IndicationsFragment)?.view?.findViewById<RecyclerView>(R.id.indicatorList)?.adapter?.itemCount == 3 }
        val view = activity.screen!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.indicatorList)
        // Rows are laid out after the data arrives, so waiting for child views is separate from
        // the item count.
        idleUntil { list.childCount > 1 }
        // Gives null when the row is not laid out, which keeps the wait in send polling instead of
        // throwing.
        fun row(i: Int, id: Int) = list.getChildAt(i)?.text(id)
        assertEquals("Горячая вода", row(1, R.id.indicationName))
        assertEquals(activity.getString(R.string.indication_old_value, "56.7"), row(1, R.id.indicationOldValue))

        fun send(i: Int, value: String) {
            list.getChildAt(i).findViewById<EditText>(R.id.indicationNewValue).setText(value)
            view.findViewById<android.view.View>(R.id.btnSendIndications).performClick()
            // The send counts as done when the row's previous value shows the sent value, meaning
            // the list has reloaded.
            idleUntil { row(i, R.id.indicationOldValue) == activity.getString(R.string.indication_old_value, value) }
        }
        // After a send the list reloads; the rows whose readings stayed must still send what is typed.
        send(0, "130")
        send(1, "60")

        view.findViewById<SelectionView>(R.id.addressSelection).pick("Москва, Мира, 10, 7")
        // The other address has a single meter.
        idleUntil { list.childCount == 1 }
        send(0, "95.5")
        // The server's readings for that account hold the sent value, as a string, in the first
        // entry.
        assertEquals("95.5", backend.server.readings("200101")!![0].asJsonObject["value"].asString)
    }
}
