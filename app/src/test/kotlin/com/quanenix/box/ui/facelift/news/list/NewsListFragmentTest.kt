package com.quanenix.box.ui.facelift.news.list

import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanenix.box.TestBackend
import com.quanenix.box.idleUntil
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.news.detail.NewsDetailFragment
import com.quanenix.innovaciya.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsListFragmentTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun listRefreshesAndOpensTheBody() {
        backend.signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findNavController(R.id.newNavController).navigate(Uri.parse("app://umzhkh.toNews"))
        val host = activity.supportFragmentManager.findFragmentById(R.id.newNavController)!!
        val current = { host.childFragmentManager.primaryNavigationFragment }
        val list = { activity.findViewById<RecyclerView>(R.id.newsList) }
        idleUntil { current() is NewsListFragment && list().childCount == 2 }
        val row = list().getChildAt(0)
        assertEquals("Благоустройство двора", row.findViewById<TextView>(R.id.newsTitle).text.toString())
        assertEquals("12.03.2023", row.findViewById<TextView>(R.id.newsDate).text.toString())

        val vm = (current() as NewsListFragment).createViewModel()
        val before = vm.newsLiveData.value
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.findViewById(R.id.refreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { vm.newsLiveData.value !== before && list().childCount == 2 }

        list().getChildAt(0).performClick()
        idleUntil { current() is NewsDetailFragment }
        val page = shadowOf(activity.findViewById<WebView>(R.id.newsWebView)).lastLoadData.data
        assert(page.contains("<p>Весной во дворе обновят детскую площадку.</p>")) { page }
    }
}
