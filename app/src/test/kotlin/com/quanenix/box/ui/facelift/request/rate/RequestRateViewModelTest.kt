package com.quanenix.box.ui.facelift.request.rate

import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import com.quanenix.box.TestBackend
import com.quanenix.box.await
import com.quanenix.box.idleUntil
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.box.signedInMain
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestRateViewModelTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun aRatingIsSentAsWholeStarsTruncated() {
        val activity = signedInMain(backend)
        activity.findNavController(R.id.newNavController).navigate(R.id.requestRateFragment,
            bundleOf("REQUEST_HISTORY_ITEM_KEY" to HistoryPojoItem(1, null, null, null, true)))
        activity.await<RequestRateFragment>().createViewModel().sendRate(4.9f, "")
        val rated = { backend.server.user("ivan@example.com")!!.getAsJsonArray("requests")[0].asJsonObject }
        idleUntil { rated().has("rating") }
        assertEquals(4, rated()["rating"].asInt)
    }
}
