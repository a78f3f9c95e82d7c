/*
 * Follows one request from creation to its rating. A request with one photo is sent from the
 * request screen, and the history button opens RequestHistoryFragment; the rows helper turns each
 * row into number, status and name, plus rate when the rate button shows. The test opens the new
 * request's detail, visits the news screen and returns to check the reloaded detail. It then rates
 * the completed request and checks both its row and what the server stored.
 */
package com.quanenix.box.ui.facelift.request.history

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.core.view.children
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.TestBackend
import com.quanenix.box.await
import com.quanenix.box.click
import com.quanenix.box.errorShown
import com.quanenix.box.idleUntil
import com.quanenix.box.text
import com.quanenix.box.type
import com.quanenix.box.ui.facelift.news.list.NewsListFragment
import com.quanenix.box.ui.facelift.request.create.jpeg
import com.quanenix.box.ui.facelift.request.create.openRequest
import com.quanenix.box.ui.facelift.request.detail.RequestDetailFragment
import com.quanenix.box.ui.facelift.request.rate.RequestRateFragment
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RequestHistoryFragmentTest {
    @get:Rule val backend = TestBackend()

    /** Each row as "number status name", with "rate" when its rate button shows. */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { i ->
        val row = list.findViewHolderForAdapterPosition(i)!!.itemView
        listOf(R.id.requestNumber, R.id.requestStatus, R.id.requestDetail).joinToString(" ") { row.text(it) } +
            if (row.findViewById<View>(R.id.btnRequestHistory).visibility == View.VISIBLE) " rate" else ""
    }

    @Test
    fun historyDetailAndRating() {
        val request = openRequest(backend)
        request.createViewModel().addPhoto(jpeg(16, 16))
        request.type(R.id.requestWhatsUpInput, "Нет горячей воды")
        request.click(R.id.btnCreateRequest)
        request.errorShown()
        request.click(R.id.btnRequestHistory)
        val activity = request.requireActivity()
        var history = activity.await<RequestHistoryFragment>()
        var list = history.requireView().findViewById<RecyclerView>(R.id.requestHistoryList)
        // Three requests: the new one plus two the user already had. The newest comes first,
        // because the server lists a user's requests from last to first.
        idleUntil { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(2) != null }
        // Only the completed request without a rating shows rate, matching the server's
        // needsRating.
        assertEquals(listOf("#3 Новая Нет горячей воды", "#2 В работе Электрика", "#1 Выполнена Сантехника rate"), rows(list))
        assertEquals("01.02.2023 09:15", list.findViewHolderForAdapterPosition(2)!!.itemView.text(R.id.requestDate))

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = activity.await<RequestDetailFragment>().requireView()
        idleUntil { detail.text(R.id.requestDescription).isNotEmpty() }
        assertEquals("Адрес: ул. Ленина д.1 кв.1", detail.text(R.id.requestAddress))
        assertEquals("Нет горячей воды", detail.text(R.id.requestDescription))
        val container = detail.findViewById<LinearLayout>(R.id.requestDetailContainer)
        // single fails unless there is exactly one ImageView: one photo was sent, and the server
        // sends the unused image slots as null.
        val image = (0 until container.childCount).map { container.getChildAt(it) }.single { it is ImageView }
        idleUntil { image.height > 0 }
        // Back on the detail from another screen, shown again and reloaded, it keeps one image.
        val nav = activity.findNavController(R.id.newNavController)
        nav.navigate(Uri.parse("app://umzhkh.toNews"))
        activity.await<NewsListFragment>()
        nav.navigateUp()
        val again = activity.await<RequestDetailFragment>()
        // Counting waits until loading ends, so any images added again by the reload would be
        // counted too.
        idleUntil { again.createViewModel().loading.value == false }
        assertEquals(1, again.requireView().findViewById<LinearLayout>(R.id.requestDetailContainer).children.count { it is ImageView })
        activity.onBackPressed()

        history = activity.await()
        list = history.requireView().findViewById(R.id.requestHistoryList)
        idleUntil { list.findViewHolderForAdapterPosition(2) != null }
        // Position 2 is the oldest request, the completed one that has the rate button.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.btnRequestHistory).performClick()
        val rate = activity.await<RequestRateFragment>()
        rate.requireView().findViewById<RatingBar>(R.id.requestRateBar).rating = 5f
        rate.type(R.id.requestWhatsUpInput, "Быстро")
        rate.click(R.id.btnSendRate)
        assertEquals(rate.getString(R.string.request_rate_success_message), rate.errorShown())

        history = activity.await()
        list = history.requireView().findViewById(R.id.requestHistoryList)
        // Once the rating is stored, the server no longer reports the request as needing one, so
        // the rate suffix disappears.
        idleUntil { list.findViewHolderForAdapterPosition(2)?.let { rows(list)[2] } == "#1 Выполнена Сантехника" }
        // Index 0 is that oldest request: the stored array is in creation order, and the list
        // shows it reversed.
        val rated = backend.server.user("ivan@example.com")!!.getAsJsonArray("requests")[0].asJsonObject
        assertEquals(listOf("5", "Быстро"), listOf("rating", "comment").map { rated[it].asString })
    }
}
