/*
 * Shows a rating screen for one request history item read from the fragment arguments, and sends
 * its star rating and comment through RequestRateViewModel. createViewModel is called twice, but
 * ViewModelProvider returns the instance cached in viewModelStore, so setRequestId and the later
 * sendRate reach the same view model. setRequestId has to run before any send. When
 * successLiveData turns true, the activity-scoped SharedAddressViewModel is notified and a dialog
 * is shown.
 */
package com.quanenix.box.ui.facelift.request.rate

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.core.graphics.drawable.DrawableCompat
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.box.ui.facelift.auth.register.SharedAddressViewModel
import com.quanenix.innovaciya.R
import javax.inject.Inject

class RequestRateFragment : BaseFragment<RequestRateViewModel>(R.layout.fragment_request_rate) {

    private lateinit var item: HistoryPojoItem

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var sharedViewModel: SharedAddressViewModel

    /**
     * Calls notifyAddressAdded on the activity-scoped model first. Navigating back is left to the
     * lambda passed to showErrorDialog.
     */
    private fun onRateSuccess() {
        sharedViewModel.notifyAddressAdded()

        showErrorDialog(
            ErrorMessage.ofResId(R.string.request_rate_success_message)
        ) {
            findNavController().navigateUp()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity so this fragment shares the instance with other fragments of the
        // same activity. It is fetched in onAttach, so it is ready before onViewCreated.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedAddressViewModel::class.java)
    }

    override fun createViewModel(): RequestRateViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(RequestRateViewModel::class.java)

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The comment input is tinted only when a style and its primary button color exist.
        // Otherwise the input keeps its default tint.
        StyleRepository.instance?.style?.buttonPrimaryColor()?.let {
            val colorInt = it.toInt()
            DrawableCompat.setTint(
                requireView().findViewById<AppCompatEditText>(R.id.requestWhatsUpInput).background,
                colorInt
            )
        }

        // Precondition: the arguments must hold a HistoryPojoItem under this key. A missing entry
        // makes the cast to the non-null type throw.
        item = arguments?.getSerializable("REQUEST_HISTORY_ITEM_KEY") as HistoryPojoItem

        // Must run before the send button is used, because the view model rates whatever id was
        // last set.
        createViewModel().setRequestId(item.id)

        requireView().findViewById<Toolbar>(R.id.requestRateToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Fills the placeholder in the description string with the request id.
        requireView().findViewById<AppCompatTextView>(R.id.requestDescription).text =
            getString(R.string.request_description).format(item.id)

        val viewModel = createViewModel()

        requireView().findViewById<MaterialButton>(R.id.btnSendRate).setOnClickListener {
            // The bar's float rating is passed as it is, and the view model truncates it. The
            // comment text is read when the click happens.
            viewModel.sendRate(
                requireView().findViewById<AppCompatRatingBar>(R.id.requestRateBar).rating,
                requireView()
                    .findViewById<AppCompatEditText>(R.id.requestWhatsUpInput)
                    .text
                    .toString()
            )
        }

        // A true emission runs onRateSuccess once, then is turned false. Observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.successLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                onRateSuccess()
                viewModel.onSuccessShown()
            }
        })
    }
}
