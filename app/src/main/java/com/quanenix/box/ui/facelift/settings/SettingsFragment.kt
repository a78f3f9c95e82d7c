/*
 * Settings screen for the user's name, email and phone and a list of saved addresses. Edits in
 * each field go to SettingsViewModel, which exposes the user, the addresses and whether saving is
 * allowed. New addresses arrive through the activity-scoped SharedAddressViewModel after the
 * address screen is opened. The fragment passes each selection to its view model and then resets
 * it, so each address is added once. The password field is hidden.
 */
package com.quanenix.box.ui.facelift.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.models.User
import com.quanenix.box.ui.facelift.auth.register.AddressAdapter
import com.quanenix.box.ui.facelift.auth.register.SharedAddressViewModel
import com.quanenix.innovaciya.R
import javax.inject.Inject
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class SettingsFragment :
    BaseFragment<SettingsViewModel>(R.layout.settings_fragment) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var sharedModel: SharedAddressViewModel

    /**
     * Created with the fragment, not the view, so the same adapter is reattached to the list each
     * time the view is recreated; onDestroyView detaches it from the old list.
     */
    private val addressAdapter = AddressAdapter { position ->
        onAddressDeleted(position)
    }

    /**
     * createViewModel returns the instance cached in viewModelStore, so deletions reach the same
     * view model the observers use.
     */
    private fun onAddressDeleted(position: Int) {
        createViewModel().removeAddress(position)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity so the address screen opened from here can hand its selection
        // back through the same instance.
        sharedModel = ViewModelProvider(requireActivity()).get(SharedAddressViewModel::class.java)
    }

    override fun createViewModel(): SettingsViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(SettingsViewModel::class.java)

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.settingsToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Hidden, although populateFields still writes the password into it.
        requireView().findViewById<TextInputEditText>(R.id.passInput).visibility = View.GONE

        requireView().findViewById<MaterialButton>(R.id.addAddressButton).setOnClickListener {
            // The picked address comes back through sharedModel.selectedAddress, which is observed
            // below.
            findNavController().navigate(R.id.addressFragmnet2)
        }

        requireView().findViewById<RecyclerView>(R.id.addressList).adapter = addressAdapter

        // Attach the phone format watcher to the phone input
        var input = requireView().findViewById<TextInputEditText>(R.id.phoneInput)
        // A terminated mask accepts no characters beyond the slots of the phone pattern.
        var countryPhoneFormatter = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
        MaskFormatWatcher(countryPhoneFormatter).installOn(input)

        val viewModel = createViewModel()
        // Filling the phone field with setText passes through the mask watcher installed above.
        viewModel.user.observe(viewLifecycleOwner, Observer { user ->
            populateFields(user)
        })
        viewModel.addresses.observe(viewLifecycleOwner, Observer {
            addressAdapter.submitList(it)
        })
        sharedModel.selectedAddress.observe(viewLifecycleOwner, Observer {
            // Null means no pending selection. Resetting after adding stops the same address from
            // being added again when the observer receives the value again after the view is
            // recreated.
            it ?: return@Observer
            viewModel.addAddress(it)
            sharedModel.resetSelection()
        })
        viewModel.saveEnabled.observe(viewLifecycleOwner, Observer {
            // The save button is enabled only while saveEnabled holds true.
            requireView().findViewById<MaterialButton>(R.id.btnSaveSettings).isEnabled = it
        })

        requireView().findViewById<TextInputEditText>(R.id.nameInput).afterTextChangedListener {
            viewModel.updateName(it)
        }

        requireView().findViewById<TextInputEditText>(R.id.emailInput).afterTextChangedListener {
            viewModel.updateEmail(it)
        }

        // Drops the mask's +7, strips parentheses, dashes, spaces and plus signs, then keeps at most
        // 10 characters. For example, "+7 (912) 345-67-89" becomes "9123456789".
        input.afterTextChangedListener { viewModel.updatePhone(it.removePrefix("+7").replace("[()\\- +]".toRegex(), "").take(10)) }

        requireView().findViewById<MaterialButton>(R.id.btnSaveSettings).setOnClickListener {
            // Saving reads the values that the field listeners have already pushed into the view
            // model.
            viewModel.saveSettings()
        }
    }

    /**
     * Fills every field from the user, including the hidden password input.
     */
    private fun populateFields(user: User) {
        requireView().findViewById<TextInputEditText>(R.id.nameInput).setText(user.name)
        requireView().findViewById<TextInputEditText>(R.id.phoneInput).setText(user.phone)
        requireView().findViewById<TextInputEditText>(R.id.passInput).setText(user.password)
        requireView().findViewById<TextInputEditText>(R.id.emailInput).setText(user.login)
    }

    override fun onDestroyView() {
        // The adapter outlives the view because it is a fragment field. Detaching it from the old
        // list, while requireView is still valid, keeps that list from staying attached to the
        // adapter.
        requireView().findViewById<RecyclerView>(R.id.addressList).adapter = null
        super.onDestroyView()
    }
}
