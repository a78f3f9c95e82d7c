/*
 * Passes a chosen address from one screen to another at activity scope: selectAddress stores it,
 * the consumer reads selectedAddress and calls resetSelection, and notifyAddressAdded sets a
 * separate true flag on addressAdded.
 */
package com.quanenix.box.ui.facelift.auth.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanenix.box.models.UserAddress

class SharedAddressViewModel : ViewModel() {

    private val _selectedAddress = MutableLiveData<UserAddress>()
    val selectedAddress: LiveData<UserAddress>
        get() = _selectedAddress

    private val _addressAdded = MutableLiveData<Boolean>()
    val addressAdded: LiveData<Boolean>
        get() = _addressAdded

    fun selectAddress(address: UserAddress) {
        _selectedAddress.value = address
    }

    /** Observers get null for the reset and stay on this instance for later selections. */
    fun resetSelection() {
        _selectedAddress.value = null
    }

    fun notifyAddressAdded() {
        _addressAdded.value = true
    }
}
