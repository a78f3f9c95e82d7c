/*
 * Covers the messages list. Read and unread rows get different backgrounds, pull-to-refresh
 * replaces the list, and opening an unread message marks it read on the server. An account without
 * messages sees the empty text. open() navigates by the toNotifications deep link, and readFlags()
 * lists the read flag of each stored message of the seeded user on the test server.
 */
package com.quanenix.box.ui.facelift.messages.list

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.TestBackend
import com.quanenix.box.await
import com.quanenix.box.idleUntil
import com.quanenix.box.pullToRefresh
import com.quanenix.box.screen
import com.quanenix.box.signedInMain
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.messages.detail.MessageDetailFragment
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesFragmentTest {
    @get:Rule val backend = TestBackend()

    private fun open(activity: MainActivity = signedInMain(backend)): MainActivity {
        activity.findNavController(R.id.newNavController).navigate(android.net.Uri.parse("app://umzhkh.toNotifications"))
        activity.await<MessagesFragment>()
        return activity
    }

    private fun readFlags() = backend.server.user("ivan@example.com")!!.getAsJsonArray("messages").map { it.asJsonObject["read"].asInt }

    private fun isBg(row: View, res: Int) =
        row.background.constantState == ContextCompat.getDrawable(row.context, res)!!.constantState

    @Test
    fun listStylesRefreshesAndOpeningMarksRead() {
        val activity = open()
        val list = { activity.findViewById<RecyclerView>(R.id.messagesList) }
        idleUntil { list().childCount == 3 }
        // The seeded read flags are 0, 0, 1, so the first row is unread and the third is read.
        assert(isBg(list().getChildAt(0), R.drawable.message_unreaded_bg))
        assert(isBg(list().getChildAt(2), R.drawable.message_readed_bg))

        val vm = (activity.screen as MessagesFragment).createViewModel()
        val before = vm.getMessages().value
        activity.pullToRefresh()
        // A refresh counts only when a new list object arrives and the adapter's first element is
        // that list's first element by identity, so the rows are bound to the new data.
        idleUntil { vm.getMessages().value !== before && (list().adapter as MessageListAdapter).currentList[0] === vm.getMessages().value!![0] }

        list().getChildAt(0).performClick()
        // Clicking the unread first row opens the detail screen and sends the read mark. Only the
        // first flag changes to 1.
        idleUntil { activity.screen is MessageDetailFragment && readFlags()[0] == 1 }
        assertEquals("Отключение воды", activity.findViewById<TextView>(R.id.messageTitle).text.toString())
        assert(activity.findViewById<TextView>(R.id.messageBody).text.contains("горячей воды"))
        assertEquals(listOf(1, 0, 1), readFlags())

        activity.findNavController(R.id.newNavController).navigateUp()
        idleUntil { activity.screen is MessagesFragment && list().childCount == 3 }
        // Back on the list, the first row now uses the read background.
        assert(isBg(list().getChildAt(0), R.drawable.message_readed_bg))
    }

    @Test
    fun noMessagesShowsTheEmptyText() {
        // This account has no messages on the test server.
        val activity = open(signedInMain(backend, "disp@example.com", "disp123"))
        idleUntil { activity.findViewById<View>(R.id.emptyMessage).visibility == View.VISIBLE }
    }

    @Test
    fun onlyAnUnreadMessageIsMarkedReadOnTheServer() {
        val vm = (open().screen as MessagesFragment).createViewModel()
        idleUntil { vm.getMessages().value != null }
        val (first, second) = vm.getMessages().value!!
        // first goes in as a copy already marked read, so its server flag stays 0. second is
        // unread, so its mark is sent.
        vm.markAsRead(first.copy(read = 1))
        vm.markAsRead(second)
        // The wait is on the same second object, so markAsRead also sets read on the message it
        // was given. The flags end as 0, 1, 1.
        idleUntil { second.read == 1 }
        assertEquals(listOf(0, 1, 1), readFlags())
    }
}
