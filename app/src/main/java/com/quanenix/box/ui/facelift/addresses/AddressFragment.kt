/*
 * Runs a cascading address picker. Each selector is filled from a LiveData list in
 * AddressViewModel, and a pick sends the chosen item's id back so the view model can load the next
 * level down. Flats are passed by their flat string, not by an id. The save button follows
 * flatChosen. The account number is pushed on every edit, so saving only asks the view model to
 * build and emit userAddress.
 */
package com.quanenix.box.ui.facelift.addresses

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.ui.facelift.auth.register.SharedAddressViewModel
import com.quanenix.box.ui.facelift.view.selection.SelectionListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.innovaciya.R
import javax.inject.Inject

/**
 * Picks city, street, house and flat from the server's lists and takes the personal account (sc).
 * A valid address goes to the activity's SharedAddressViewModel, and the screen closes.
 */
class AddressFragment : BaseFragment<AddressViewModel>(R.layout.fragment_address) {

    /**
     * AddressFragmentInjector sets this during inject(), and it must be set before createViewModel
     * runs.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun inject(appComponent: AppComponent) = appComponent.inject(this)

    /**
     * The view model is tied to this fragment's viewModelStore, so every call returns the same
     * instance while the fragment lives.
     */
    override fun createViewModel(): AddressViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory)[AddressViewModel::class.java]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = createViewModel()
        val citySelector = view.findViewById<SelectionView>(R.id.citySelector)
        val streetSelector = view.findViewById<SelectionView>(R.id.streetSelector)
        val houseSelector = view.findViewById<SelectionView>(R.id.houseSelector)
        val flatSelector = view.findViewById<SelectionView>(R.id.flatSelector)
        val saveButton = view.findViewById<MaterialButton>(R.id.btnSaveAddress)

        view.findViewById<Toolbar>(R.id.addressToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // The selectors hold only display names; the id behind each index is looked up again when
        // the user picks.
        viewModel.cities.observe(viewLifecycleOwner) { list -> citySelector.setItems(list.map { it.name }) }
        viewModel.streets.observe(viewLifecycleOwner) { list -> streetSelector.setItems(list.map { it.name }) }
        viewModel.houses.observe(viewLifecycleOwner) { list -> houseSelector.setItems(list.map { it.name }) }
        // A flat is shown by its flat field, and setFlat receives that same string.
        viewModel.flats.observe(viewLifecycleOwner) { list -> flatSelector.setItems(list.map { it.flat }) }
        // True once a flat is chosen, false again while another list loads.
        viewModel.flatChosen.observe(viewLifecycleOwner) { saveButton.isEnabled = it }
        viewModel.userAddress.observe(viewLifecycleOwner) {
            // The SharedAddressViewModel is activity-scoped, so the screen that opened this one
            // sees the same instance after navigateUp.
            ViewModelProvider(requireActivity())[SharedAddressViewModel::class.java].selectAddress(it)
            findNavController().navigateUp()
        }

        // Each pick reads the list the selector was filled from.
        citySelector.setListener(object : SelectionListener {
            // The !! holds because this selector only has items after the cities observer above
            // has filled it.
            override fun onSelected(index: Int) = viewModel.setCityId(viewModel.cities.value!![index].id)
        })
        streetSelector.setListener(object : SelectionListener {
            override fun onSelected(index: Int) = viewModel.setStreetId(viewModel.streets.value!![index].id)
        })
        houseSelector.setListener(object : SelectionListener {
            override fun onSelected(index: Int) = viewModel.setHouseId(viewModel.houses.value!![index].id)
        })
        flatSelector.setListener(object : SelectionListener {
            // The flat string is passed instead of an id, matching what is shown in the list.
            override fun onSelected(index: Int) = viewModel.setFlat(viewModel.flats.value!![index].flat)
        })

        // Every edit is sent, so the view model always holds the current account text when save is
        // pressed.
        view.findViewById<TextInputEditText>(R.id.scInput).afterTextChangedListener { viewModel.setSc(it) }
        // This does not navigate; the screen closes only when the view model emits userAddress.
        saveButton.setOnClickListener { viewModel.saveAddress() }
    }
}
