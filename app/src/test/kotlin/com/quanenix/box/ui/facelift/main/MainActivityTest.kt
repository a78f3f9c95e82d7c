/*
 * Exercises the signed-in main screen against the TestBackend rule: the five content blocks, the
 * unread badge, the bottom menu, moving into detail screens and back, the push-token upload, and
 * the keyboard listener. Each click is followed by await on the fragment it should open, and each
 * onBackPressed by await on MainFragment, so the next step starts on the expected screen.
 */
package com.quanenix.box.ui.facelift.main

import android.graphics.Rect
import android.view.View
import android.widget.*
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.iid.FirebaseInstanceId
import com.quanenix.box.*
import com.quanenix.box.ui.facelift.indications.IndicationsFragment
import com.quanenix.box.ui.facelift.news.detail.NewsDetailFragment
import com.quanenix.box.ui.facelift.news.list.NewsListFragment
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment
import com.quanenix.box.ui.facelift.qr.ScanActivity
import com.quanenix.innovaciya.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun mainScreenShowsTheSettingsItemsAndBottomMenuAndRoutesActions() {
        val activity = startMain(backend)
        // item(i) is the i-th child of mainScreenContent. The five children are checked in order:
        // logo, big button, news, unread badge, partners.
        fun item(i: Int) = activity.findViewById<LinearLayout>(R.id.mainScreenContent).getChildAt(i)
        assertEquals(5, (item(0).parent as LinearLayout).childCount)
        assertEquals("УК Инновация", item(0).text(R.id.mainScreenLogoText))
        val big = item(1).findViewById<TextView>(R.id.mainScreenBigButton)
        // Text and color are compared as one pair. 0xFFFFFFFF is opaque white as an ARGB int.
        assertEquals("Передать показания" to 0xFFFFFFFF.toInt(), big.text to big.currentTextColor)
        assertEquals("Благоустройство двора", item(2).text(R.id.mainScreenNewsHeader))
        // The seeded user has two unread messages.
        val badge = item(3).findViewById<TextView>(R.id.unreadMessage)
        idleUntil { badge.visibility == View.VISIBLE }
        assertEquals("2", badge.text)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavMenu)
        val bottom = nav.menu
        // The item count and the default color of itemTextColor are compared as one pair.
        assertEquals(5 to 0xFF1E3A5F.toInt(), bottom.size() to nav.itemTextColor!!.defaultColor)

        item(2).performClick()
        // Clicking the news block opens the detail screen, with the news HTML under the body_key
        // argument.
        assertEquals("<p>Весной во дворе обновят детскую площадку.</p>", activity.await<NewsDetailFragment>().requireArguments()["body_key"])
        activity.onBackPressed().also { activity.await<MainFragment>() }
        val partners = item(4).findViewById<RecyclerView>(R.id.mainPartnerProductList)
        // The partner list fills after the screen is shown, so the click waits for its first row.
        idleUntil { partners.childCount > 0 }
        partners.getChildAt(0).performClick()
        activity.await<PartnerDetailFragment>()
        activity.onBackPressed().also { activity.await<MainFragment>() }

        item(1).findViewById<View>(R.id.mainScreenBigButton).performClick()
        activity.await<IndicationsFragment>()
        // A bottom-menu tap pops back to the main screen before opening its route.
        bottom.performIdentifierAction(1, 0)
        activity.await<NewsListFragment>()
        // The entry below news being mainFragment shows the stack is main then news, not
        // indications then news.
        assertEquals(R.id.mainFragment, activity.findNavController(R.id.newNavController).previousBackStackEntry!!.destination.id)
        bottom.performIdentifierAction(3, 0)
        val scan = shadowOf(activity).nextStartedActivityForResult
        // Item 3 starts ScanActivity for a result with code 49374, the same code
        // MainActivityResultTest feeds back.
        assertEquals(ScanActivity::class.java.name to 49374, scan.intent.component!!.className to scan.requestCode)
    }

    @Test
    fun pushTokenIsSentAndKeptForTheUser() {
        startMain(backend)
        val token = FirebaseInstanceId.getInstance().instanceId.result!!.token
        // The upload happens after start, so the test waits until the server's stored token for
        // the seeded user equals the one FirebaseInstanceId returns.
        idleUntil { backend.server.user("ivan@example.com")!!["token"]?.asString == token }
    }

    @Test
    fun keyboardListenerFiresOnlyWhenTheStateFlips() {
        var visibleBottom = 0
        val view = object : View(RuntimeEnvironment.getApplication()) {
            // Overriding the visible frame lets the test set the visible bottom edge directly,
            // while the laid-out view stays 2000 px tall.
            override fun getWindowVisibleDisplayFrame(r: Rect) = r.set(0, 0, 100, visibleBottom)
        }
        view.layout(0, 0, 100, 2000)
        val calls = mutableListOf<Boolean>()
        // The callback receives the new keyboard state, true for shown, and is recorded in order.
        val listener = MainActivity.KeyboardVisibilityListener(view) { calls += it }
        // Closed, open (500 px > 15%), still open, closed, closed.
        listOf(2000, 1500, 1500, 2000, 2000).forEach { visibleBottom = it; listener.onGlobalLayout() }
        // Going from 2000 to 1500 hides 500 of 2000 px, which is 25%, so true fires once. The
        // repeated 1500 fires nothing, the return to 2000 fires false, and the second 2000 fires
        // nothing.
        assertEquals(listOf(true, false), calls)
    }
}
