/*
 * Registration screen that pushes each text field, the offer checkbox and add/delete actions into
 * RegistrationViewModel and reacts to its LiveData. Addresses come from another screen through an
 * activity-scoped SharedAddressViewModel: the add button navigates away, the chosen address
 * returns through selectedAddress, is added to the list, and the selection is cleared. The list
 * renders through AddressAdapter, whose delete callback goes back to the view model by position.
 * Once registration and login succeed, MainActivity replaces the whole task.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.innovaciya.R
import javax.inject.Inject
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class RegistrationFaceliftFragment : BaseFragment<RegistrationViewModel>(R.layout.facelift_fragment_registration) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var sharedModel:SharedAddressViewModel
    private val adapter: AddressAdapter = AddressAdapter { onAddressDeleted(it) }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun createViewModel(): RegistrationViewModel {
        return ViewModelProvider(this, viewModelFactory)[RegistrationViewModel::class.java]
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the activity, so every fragment of that activity gets this instance, and a
        // selection made while this fragment's view is gone is still there when it returns.
        sharedModel = ViewModelProvider(requireActivity())[SharedAddressViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.registerToolbar).setNavigationOnClickListener { findNavController().navigateUp() }
        // ViewModelProvider returns the same fragment-scoped instance on every call, which is why
        // onAddressDeleted can call createViewModel again.
        val viewModel = createViewModel()

        viewModel.buttonEnabled.observe(viewLifecycleOwner) { requireView().findViewById<MaterialButton>(R.id.btnRegister).isEnabled = it }
        viewModel.addresses.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.registered.observe(viewLifecycleOwner) {
            startMainActivity()
        }
        sharedModel.selectedAddress.observe(viewLifecycleOwner) {
            // resetSelection sets null, which addAddress cannot take.
            it ?: return@observe
            viewModel.addAddress(it)
            // Clearing stops LiveData from redelivering the same address to the observer
            // registered when the view is recreated, which would add it a second time.
            sharedModel.resetSelection()
        }

        val nameInput: TextInputEditText = requireView().findViewById(R.id.nameInput)
        nameInput.afterTextChangedListener { viewModel.setName(it) }
        val emailInput: TextInputEditText = requireView().findViewById(R.id.emailInput)
        emailInput.afterTextChangedListener { viewModel.setEmail(it) }
        // For example "+7 (912) 345-67-89" reaches the model as "9123456789"; isPhoneValid accepts
        // exactly 10 characters.
        val phoneInput: TextInputEditText = requireView().findViewById(R.id.phoneInput)
        // drop the mask's +7, strip mask characters and keep at most 10 digits
        phoneInput.afterTextChangedListener { viewModel.setPhone(it.removePrefix("+7").replace("[()\\- +]".toRegex(), "").take(10)) }
        val passInput: TextInputEditText = requireView().findViewById(R.id.passInput)
        passInput.afterTextChangedListener { viewModel.setPassword(it) }

        // Ticking the offer is the only thing that enables the register button; field validity is
        // checked only on submit.
        requireView().findViewById<AppCompatCheckBox>(R.id.offerCheckBox).setOnCheckedChangeListener { _, b ->  viewModel.setOfferAccepted(b) }

        requireView().findViewById<MaterialButton>(R.id.btnRegister).setOnClickListener {  viewModel.submit() }

        val view = requireView().findViewById<AppCompatTextView>(R.id.offerText)
        // Lets links inside the offer text respond to taps.
        view.movementMethod = LinkMovementMethod.getInstance()

        // phone input mask
        MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)).installOn(phoneInput)

        requireView().findViewById<MaterialButton>(R.id.addAddressButton).setOnClickListener { findNavController().navigate(R.id.addressFragmnet) }

        val addressList = requireView().findViewById<RecyclerView>(R.id.addressList)
        addressList.adapter = adapter
    }

    private fun startMainActivity(){
        val intent = Intent(requireContext(), MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK removes this screen from the back stack, so Back from
        // MainActivity does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun onAddressDeleted(position: Int) = createViewModel().removeAddress(position)

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view; detaching it drops the
        // RecyclerView's hold on it before the view is released.
        requireView().findViewById<RecyclerView>(R.id.addressList).adapter = null
        super.onDestroyView()
    }
}
