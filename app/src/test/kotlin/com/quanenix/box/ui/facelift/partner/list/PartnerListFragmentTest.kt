/*
 * Covers the partner list: partners grouped into sections by category, analytics events for
 * showing and opening a partner, the offer form with its consent check and phone validation, and
 * the order of sections. open(n) navigates by deep link, waits until exactly n section views
 * exist, and returns them with the activity. The second test points the app at its own
 * MockWebServer to control the partner list.
 */
package com.quanenix.box.ui.facelift.partner.list

import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.quanenix.box.TestBackend
import com.quanenix.box.await
import com.quanenix.box.idleUntil
import com.quanenix.box.screen
import com.quanenix.box.signedInMain
import com.quanenix.box.text
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.main.partners.PartnerAdapter
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment
import com.quanenix.innovaciya.R
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PartnerListFragmentTest {
    @get:Rule val backend = TestBackend()

    private fun open(sectionCount: Int): Pair<MainActivity, List<View>> {
        val activity = signedInMain(backend)
        activity.findNavController(R.id.newNavController).navigate(Uri.parse("app://umzhkh.toPartners"))
        val sections = { activity.findViewById<LinearLayout>(R.id.partnerListContainer) }
        idleUntil { activity.screen is PartnerListFragment && sections().childCount == sectionCount }
        return activity to (0 until sectionCount).map { sections().getChildAt(it) }
    }

    @Test
    fun groupedListDetailAndOffer() {
        // The events list is global, so it is cleared first and only this test's events are
        // checked.
        FirebaseAnalytics.events.clear()
        val (activity, sections) = open(2)
        assertEquals(listOf("Услуги", "Спорт"), sections.map { it.text(R.id.partnerSectionHeader) })
        val firstSection = sections[0].findViewById<RecyclerView>(R.id.partnerSectionList)
        idleUntil { firstSection.childCount == 1 }
        // Showing the first row logs show_partner with partner_id 1.
        assert(FirebaseAnalytics.events.any { it.first == "show_partner" && it.second!!.getLong("partner_id") == 1L })

        firstSection.getChildAt(0).performClick()
        val view = activity.await<PartnerDetailFragment>().requireView()
        assertEquals("Чистый дом", view.text(R.id.partnerDetailTitle))
        // Opening that partner makes open_partner with partner_id 1 the newest event.
        assert(FirebaseAnalytics.events.last().let { it.first == "open_partner" && it.second!!.getLong("partner_id") == 1L })

        val button = view.findViewById<View>(R.id.btnApplyOffer)
        val phone = view.findViewById<EditText>(R.id.phoneInput)
        // The phone field starts with ten digits already filled in.
        assertEquals("9161234567", phone.text.toString())
        button.performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.offerLayout).visibility)
        // The first click only reveals the offer layout. The button then stays disabled until the
        // consent box is checked.
        assert(!button.isEnabled)
        view.findViewById<CheckBox>(R.id.offerCheckBox).isChecked = true
        assert(button.isEnabled)
        // One digit short: the mask's +7 does not count.
        phone.setText("912345678")
        button.performClick()
        // shown() lists the message argument of every fragment in the current screen's child
        // fragment manager.
        val shown = { activity.screen!!.childFragmentManager.fragments.map { it.requireArguments().getString("message") } }
        idleUntil { shown() == listOf(activity.getString(R.string.wrong_phone)) }
        // The short number produced only the wrong_phone message and stored no offer.
        assertEquals(0, backend.server.offers().size())

        phone.setText("9161234567")
        button.performClick()
        // With ten digits the offer is sent, and the success message becomes the newest one shown.
        idleUntil { shown().last() == activity.getString(R.string.offer_apply_message) }
        val offer = backend.server.offers()[0].asJsonObject
        assertEquals(1, offer["partnerId"].asInt)
        // The stored offer carries partner id 1 and the phone as the ten digits typed.
        assertEquals("9161234567", offer["phone"].asString)
    }

    @Test
    fun sectionsKeepFirstSeenOrderAndBlankCategoriesShareOne() {
        val partners = MockWebServer()
        partners.dispatcher = object : Dispatcher() {
            // Only the full-list path is answered, and every other path gets 404. Item 2 has an
            // empty category and item 4 none at all.
            override fun dispatch(request: RecordedRequest) = if (request.path == "/partners/api/get-full-list")
                MockResponse().setBody("{\"items\":[{\"id\":1,\"category\":\"B\"},{\"id\":2,\"category\":\"\"}," +
                    "{\"id\":3,\"category\":\"A\"},{\"id\":4},{\"id\":5,\"category\":\"B\"}]}")
            else MockResponse().setResponseCode(404)
        }
        // The app takes its server URL from this property, so it is set before open() starts the
        // activity.
        System.setProperty("quanenix.server.url", partners.url("/").toString())
        val (_, sections) = open(3)
        // Sections follow the order in which each category is first met: B from item 1, the blank
        // one from item 2, and A from item 3.
        assertEquals(listOf("B", "", "A"), sections.map { it.text(R.id.partnerSectionHeader) })
        val ids = sections.map { (it.findViewById<RecyclerView>(R.id.partnerSectionList).adapter as PartnerAdapter).currentList.map { p -> p.id } }
        // Item 4, with no category, joins item 2 in the blank section, and item 5 joins item 1 in
        // B. Each section keeps the items' order.
        assertEquals(listOf(listOf(1L, 5L), listOf(2L, 4L), listOf(3L)), ids)
        partners.shutdown()
    }
}
