/*
 * Shows addresses in a selector and the indicators of the chosen address. Each address list from
 * the view model fills the selector and selects index 0. Picking an index hides and empties the
 * list, then asks the view model for that address. Incoming IndicatorItemExtended items become
 * Indication rows, and the send button submits the adapter's current rows. The loading state
 * switches between the progress view and the list.
 */
package com.quanenix.box.ui.facelift.indications

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.pojo.IndicatorItemExtended
import com.quanenix.box.ui.facelift.view.selection.SelectionListener
import com.quanenix.innovaciya.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_indications.*

class IndicationsFragment : BaseFragment<IndicationsViewModel>(R.layout.fragment_indications) {

    @Inject
    internal lateinit var viewModelFactory: ViewModelFactory

    // The adapter lives as long as the fragment, not its view, which is why onDestroyView detaches
    // it.
    private val adapter = IndicationsAdapter()

    override fun createViewModel(): IndicationsViewModel {
        return ViewModelProvider(viewModelStore, viewModelFactory)[IndicationsViewModel::class.java]
    }

    override fun inject(appComponent: AppComponent) = appComponent.inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        indicationToolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        val viewModel = createViewModel()

        viewModel.addresses.observe(viewLifecycleOwner, Observer {
            addressSelection.setItems(it.map { address -> address.full })
            // Every new address list resets the selection to the first entry.
            addressSelection.setSelectedIndex(0)
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer(::setLoading))
        viewModel.indicators.observe(viewLifecycleOwner, Observer(::submitIndications))

        addressSelection.setListener(object : SelectionListener {
            override fun onSelected(index: Int) {
                // Clearing first stops the previous address's rows from showing while the new ones
                // load.
                indicatorList.isVisible = false
                adapter.submitList(emptyList())
                createViewModel().selectAddress(index)
            }
        })

        indicatorList.adapter = adapter

        btnSendIndications.setOnClickListener {
            // Sends the adapter's rows as they currently stand.
            createViewModel().submit(adapter.currentList)
        }
    }

    private fun setLoading(loading: Boolean) {
        progress.isVisible = loading
        // The list becomes visible again once loading ends, even if it is empty.
        indicatorList.isVisible = !loading
    }

    private fun submitIndications(list: List<IndicatorItemExtended>) {
        // The id is converted with toInt and the old value comes from value. New value and metric
        // start as null.
        adapter.submitList(list.map { Indication(it.id.toInt(), it.name, it.value, null, null) })
    }

    override fun onDestroyView() {
        // Detaching the adapter keeps the longer-lived adapter from referring to the destroyed
        // RecyclerView.
        indicatorList.adapter = null
        super.onDestroyView()
    }
}
