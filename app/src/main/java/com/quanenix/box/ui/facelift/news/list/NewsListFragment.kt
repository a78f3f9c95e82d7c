/*
 * Shows the news list from NewsListViewModel, with pull-to-refresh and navigation to the detail
 * screen. The adapter and the loading views are driven by LiveData observed with
 * viewLifecycleOwner, so the observers stop when the view is destroyed. A row click sends the
 * item's body to NewsDetailFragment.
 */
package com.quanenix.box.ui.facelift.news.list

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.pojo.News
import com.quanenix.innovaciya.R

import javax.inject.Inject

class NewsListFragment : BaseFragment<NewsListViewModel>(R.layout.fragment_news_facelift) {

    /**
     * Filled by appComponent.inject. It must be set before createViewModel first runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created with the fragment, so the same adapter and its list survive view re-creation and are
     * reattached to each new RecyclerView; onDestroyView detaches it from the old one.
     */
    private val newsAdapter = NewsListAdapter {
        navigateToDetail(it)
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * Each call asks the fragment's viewModelStore, so onViewCreated and refreshNews get the same
     * instance. Only the first call constructs it, and construction starts a load.
     */
    override fun createViewModel(): NewsListViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory)[NewsListViewModel::class.java]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.newsToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        view.findViewById<RecyclerView>(R.id.newsList).adapter = newsAdapter

        with(createViewModel()) {
            newsLiveData.observe(viewLifecycleOwner) {
                submitNews(it)
            }

            loadingLiveData.observe(viewLifecycleOwner) {
                setLoadingState(it)
            }
        }

        view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshNews()
        }
    }

    private fun refreshNews() {
        createViewModel().loadNews()
    }

    private fun navigateToDetail(news: News) {
        findNavController().navigate(
            R.id.newsDetailFragment,
            bundleOf("body_key" to news.body)
        )
    }

    private fun submitNews(news: List<News>) {
        newsAdapter.submitList(news)
    }

    private fun setLoadingState(isLoading: Boolean) {
        // The swipe spinner is cleared on every update, whether loading or not. Progress is shown
        // only by the separate ProgressBar, and the list is hidden while it is visible.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = if (isLoading) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.newsList).visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        // This runs before super while the view still exists, so requireView does not throw here.
        requireView().findViewById<RecyclerView>(R.id.newsList).adapter = null
        super.onDestroyView()
    }

}
