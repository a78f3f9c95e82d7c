package com.quanenix.box.ui.facelift.request.history

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.request.create.jpeg
import com.quanenix.box.ui.facelift.request.create.message
import com.quanenix.box.ui.facelift.request.create.openRequest
import com.quanenix.box.ui.facelift.request.create.shown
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
        listOf(R.id.requestNumber, R.id.requestStatus, R.id.requestDetail).joinToString(" ") { row.findViewById<TextView>(it).text } +
            if (row.findViewById<View>(R.id.btnRequestHistory).visibility == View.VISIBLE) " rate" else ""
    }

    @Test
    fun historyDetailAndRating() {
        val request = openRequest(backend)
        request.createViewModel().addPhoto(jpeg(16, 16))
        request.requireView().findViewById<TextView>(R.id.requestWhatsUpInput).text = "Нет горячей воды"
        request.requireView().findViewById<View>(R.id.btnCreateRequest).performClick()
        message(request)
        request.requireView().findViewById<View>(R.id.btnRequestHistory).performClick()
        val activity = request.requireActivity() as MainActivity
        var history = shown<RequestHistoryFragment>(activity)
        var list = history.requireView().findViewById<RecyclerView>(R.id.requestHistoryList)
        idleUntil { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(2) != null }
        assertEquals(listOf("#3 Новая Нет горячей воды", "#2 В работе Электрика", "#1 Выполнена Сантехника rate"), rows(list))
        assertEquals("01.02.2023 09:15", list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.requestDate).text)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shown<RequestDetailFragment>(activity).requireView()
        idleUntil { detail.findViewById<TextView>(R.id.requestDescription).text.isNotEmpty() }
        assertEquals("Адрес: ул. Ленина д.1 кв.1", detail.findViewById<TextView>(R.id.requestAddress).text.toString())
        assertEquals("Нет горячей воды", detail.findViewById<TextView>(R.id.requestDescription).text.toString())
        val container = detail.findViewById<LinearLayout>(R.id.requestDetailContainer)
        assertEquals(1, (0 until container.childCount).count { container.getChildAt(it) is ImageView })
        activity.onBackPressed()

        history = shown(activity)
        list = history.requireView().findViewById(R.id.requestHistoryList)
        idleUntil { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.btnRequestHistory).performClick()
        val rate = shown<RequestRateFragment>(activity)
        rate.requireView().findViewById<RatingBar>(R.id.requestRateBar).rating = 5f
        rate.requireView().findViewById<TextView>(R.id.requestWhatsUpInput).text = "Быстро"
        rate.requireView().findViewById<View>(R.id.btnSendRate).performClick()
        assertEquals(rate.getString(R.string.request_rate_success_message), message(rate))

        history = shown(activity)
        list = history.requireView().findViewById(R.id.requestHistoryList)
        idleUntil { list.findViewHolderForAdapterPosition(2)?.let { rows(list)[2] } == "#1 Выполнена Сантехника" }
        val rated = backend.server.user("ivan@example.com")!!.getAsJsonArray("requests")[0].asJsonObject
        assertEquals(listOf("5", "Быстро"), listOf("rating", "comment").map { rated[it].asString })
    }
}
