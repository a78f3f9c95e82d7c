/*
 * Shows the request history list. The view model from createViewModel drives a progress bar and
 * the adapter's rows, and row taps navigate to the detail or rating screen. An activity-scoped
 * SharedAddressViewModel, fetched in onAttach, triggers a reload whenever it reports an added
 * address. The adapter is attached to the RecyclerView after the observers are set and detached in
 * onDestroyView.
 */
package com.quanenix.box.ui.facelift.request.history

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.box.ui.facelift.auth.register.SharedAddressViewModel
import com.quanenix.innovaciya.R
import javax.inject.Inject

class RequestHistoryFragment :
    BaseFragment<HistoryViewModel>(R.layout.fragment_request_history) {

    /**
     * Filled by inject. createViewModel reads it, so injection must have happened first.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Created once per fragment instance, so the adapter and its submitted list outlive each view
     * that shows them.
     */
    private val historyAdapter: HistoryAdapter = HistoryAdapter(
        onClick = ::onClick,
        onRating = ::onRating
    )

    private lateinit var sharedViewModel: SharedAddressViewModel

    /**
     * ViewModelProvider returns the same instance from this fragment's store on every call. The
     * repeated calls in onViewCreated therefore all reach one HistoryViewModel, and its initial
     * load runs once.
     */
    override fun createViewModel(): HistoryViewModel =
        ViewModelProvider(
            viewModelStore,
            viewModelFactory
        )[HistoryViewModel::class.java]

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Activity scope shares this instance with other fragments of the same activity.
        sharedViewModel = ViewModelProvider(requireActivity())[SharedAddressViewModel::class.java]
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.requestHistoryToolbar)
        toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        createViewModel().run {
            loading.observe(viewLifecycleOwner) { loading ->
                setLoading(loading)
            }
            getItems().observe(viewLifecycleOwner, ::submitItems)
        }
        sharedViewModel.addressAdded.observe(viewLifecycleOwner) { addressAdded ->
            if (addressAdded) {
                createViewModel().loadHistory()
            }
        }
        val list = requireView().findViewById<RecyclerView>(R.id.requestHistoryList)
        list.adapter = historyAdapter
    }

    private fun setLoading(isLoading: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = if (isLoading) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.requestHistoryList).visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    private fun submitItems(data: List<HistoryPojoItem>) {
        historyAdapter.submitList(data)
    }

    private fun onClick(item: HistoryPojoItem) {
        // The detail screen gets only the id. The rating screen gets the whole item, which
        // bundleOf accepts only if it can be stored in a Bundle.
        findNavController().navigate(R.id.requestDetailFragment, bundleOf("REQUEST_ITEM_KEY" to item.id))
    }

    private fun onRating(item: HistoryPojoItem) {
        findNavController().navigate(R.id.requestRateFragment, bundleOf("REQUEST_HISTORY_ITEM_KEY" to item))
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so clearing it before super lets the RecyclerView release
        // its holders.
        requireView().findViewById<RecyclerView>(R.id.requestHistoryList).adapter = null
        super.onDestroyView()
    }
}
