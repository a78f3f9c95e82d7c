/*
 * Shows a list of phone numbers from PhoneBookViewModel with a progress bar, and asks for
 * confirmation before dialing a tapped number. The adapter lives as long as the fragment while the
 * view is recreated, so it is attached in onViewCreated and detached in onDestroyView. A confirmed
 * tap leaves this screen and passes the number to the system dialer.
 */
package com.quanenix.box.ui.facelift.phonebook

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.pojo.PhoneBook
import com.quanenix.innovaciya.R
import javax.inject.Inject

class PhoneBookFragment : BaseFragment<PhoneBookViewModel>(R.layout.fragment_catalog) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * This is created once per fragment instance, so it outlives each view and must be detached
     * from the RecyclerView when the view goes.
     */
    private val phoneAdapter = PhoneAdapter(
        object : PhoneAdapter.OnPhoneClickListener {
            override fun onPhoneClick(phone: String) = showCallConfirmation(phone)
        }
    )

    private fun showCallConfirmation(phone: String) {
        // The call_to string is a format pattern that the number is placed into.
        val message = String.format(resources.getString(R.string.call_to), phone)
        MaterialDialog(requireContext()).show {
            message(text = message)
            positiveButton(R.string.ok) { dialNumber(phone) }
            negativeButton(R.string.cancel)
        }
    }

    private fun dialNumber(phone: String) {
        // This screen is left before the dialer opens.
        findNavController().navigateUp()
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        val intent = Intent(
            Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)
        )
        startActivity(intent)
    }

    private fun setProgressVisible(visible: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun submitPhoneBooks(list: List<PhoneBook>) {
        phoneAdapter.setItems(list)
    }

    override fun createViewModel() =
        ViewModelProvider(viewModelStore, viewModelFactory)
            .get(PhoneBookViewModel::class.java)

    override fun inject(appComponent: AppComponent) = appComponent.inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.phoneList).adapter = phoneAdapter
        // ViewModelProvider on this fragment's viewModelStore returns the same instance each time
        // the view is recreated. Observing with viewLifecycleOwner stops the observers along with
        // the view.
        createViewModel().also {
            it.phoneBookList.observe(viewLifecycleOwner, Observer(::submitPhoneBooks))
            it.isLoading.observe(viewLifecycleOwner, Observer(::setProgressVisible))
        }
        requireView().findViewById<Toolbar>(R.id.catalogToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        // This runs before super, while requireView still returns the view.
        requireView().findViewById<RecyclerView>(R.id.phoneList).adapter = null
        super.onDestroyView()
    }
}
