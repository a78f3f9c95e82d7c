/*
 * Opens the news list through the toNews deep link and checks the two seeded rows and their title
 * and date. It then runs a pull-to-refresh and checks that tapping a row loads its HTML body into
 * the detail WebView.
 */
package com.quanenix.box.ui.facelift.news.list

import android.net.Uri
import android.webkit.WebView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.TestBackend
import com.quanenix.box.await
import com.quanenix.box.idleUntil
import com.quanenix.box.pullToRefresh
import com.quanenix.box.screen
import com.quanenix.box.signedInMain
import com.quanenix.box.text
import com.quanenix.box.ui.facelift.news.detail.NewsDetailFragment
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsListFragmentTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun listRefreshesAndOpensTheBody() {
        val activity = signedInMain(backend)
        activity.findNavController(R.id.newNavController).navigate(Uri.parse("app://umzhkh.toNews"))
        val list = { activity.findViewById<RecyclerView>(R.id.newsList) }
        // The rows fill after the fragment appears, so the wait covers both the screen and the
        // count.
        idleUntil { activity.screen is NewsListFragment && list().childCount == 2 }
        val row = list().getChildAt(0)
        assertEquals("Благоустройство двора", row.text(R.id.newsTitle))
        assertEquals("12.03.2023", row.text(R.id.newsDate))

        val vm = (activity.screen as NewsListFragment).createViewModel()
        val before = vm.newsLiveData.value
        activity.pullToRefresh()
        // A refresh shows up as a new LiveData value by identity, and the list must still hold two
        // rows afterwards.
        idleUntil { vm.newsLiveData.value !== before && list().childCount == 2 }

        list().getChildAt(0).performClick()
        activity.await<NewsDetailFragment>()
        // The page comes from the last loadDataWithBaseURL call recorded by the WebView shadow.
        // contains allows markup around the body, and the assertion message prints the whole page.
        val page = shadowOf(activity.findViewById<WebView>(R.id.newsWebView)).lastLoadDataWithBaseURL.data
        assert(page.contains("<p>Весной во дворе обновят детскую площадку.</p>")) { page }
    }
}
