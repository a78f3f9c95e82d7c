package com.quanenix.box.ui.facelift.messages.list

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.messages.detail.MessageDetailFragment
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessagesFragmentTest {
    @get:Rule val backend = TestBackend()

    private fun open(login: String = "ivan@example.com", password: String = "secret1"): Pair<MainActivity, () -> Fragment?> {
        backend.signIn(login, password)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findNavController(R.id.newNavController).navigate(android.net.Uri.parse("app://umzhkh.toNotifications"))
        val host = activity.supportFragmentManager.findFragmentById(R.id.newNavController)!!
        val current = { host.childFragmentManager.primaryNavigationFragment }
        idleUntil { current() is MessagesFragment }
        return activity to current
    }

    private fun readFlags() = backend.server.user("ivan@example.com")!!.getAsJsonArray("messages").map { it.asJsonObject["read"].asInt }

    private fun isBg(row: View, res: Int) =
        row.background.constantState == ContextCompat.getDrawable(row.context, res)!!.constantState

    @Test
    fun listStylesRefreshesAndOpeningMarksRead() {
        val (activity, current) = open()
        val list = { activity.findViewById<RecyclerView>(R.id.messagesList) }
        idleUntil { list().childCount == 3 }
        assert(isBg(list().getChildAt(0), R.drawable.message_unreaded_bg))
        assert(isBg(list().getChildAt(2), R.drawable.message_readed_bg))

        val vm = (current() as MessagesFragment).createViewModel()
        val before = vm.getMessages().value
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.refreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { vm.getMessages().value !== before && (list().adapter as MessageListAdapter).currentList[0] === vm.getMessages().value!![0] }

        list().getChildAt(0).performClick()
        idleUntil { current() is MessageDetailFragment && readFlags()[0] == 1 }
        assertEquals("Отключение воды", activity.findViewById<TextView>(R.id.messageTitle).text.toString())
        assert(activity.findViewById<TextView>(R.id.messageBody).text.contains("горячей воды"))
        assertEquals(listOf(1, 0, 1), readFlags())

        activity.findNavController(R.id.newNavController).navigateUp()
        idleUntil { current() is MessagesFragment && list().childCount == 3 }
        assert(isBg(list().getChildAt(0), R.drawable.message_readed_bg))
    }

    @Test
    fun noMessagesShowsTheEmptyText() {
        val (activity, _) = open("disp@example.com", "disp123")
        idleUntil { activity.findViewById<View>(R.id.emptyMessage).visibility == View.VISIBLE }
    }

    @Test
    fun onlyAnUnreadMessageIsMarkedReadOnTheServer() {
        val (_, current) = open()
        val vm = (current() as MessagesFragment).createViewModel()
        idleUntil { vm.getMessages().value != null }
        val (first, second) = vm.getMessages().value!!
        vm.markAsRead(first.copy(read = 1))
        vm.markAsRead(second)
        idleUntil { second.read == 1 }
        assertEquals(listOf(0, 1, 1), readFlags())
    }
}
