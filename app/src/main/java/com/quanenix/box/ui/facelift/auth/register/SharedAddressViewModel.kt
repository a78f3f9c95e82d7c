package com.quanenix.box.ui.facelift.auth.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanenix.box.models.UserAddress

/**
 * Carries a chosen address between fragments of the same activity.
 */
class SharedAddressViewModel : ViewModel() {

    private var _selectedAddress = MutableLiveData<UserAddress>()
    val selectedAddress: LiveData<UserAddress>
        get() = _selectedAddress

    private val _addressAdded = MutableLiveData<Boolean>()
    val addressAdded: LiveData<Boolean>
        get() = _addressAdded

    fun selectAddress(address: UserAddress) {
        _selectedAddress.value = address
    }

    fun resetSelection() {
        _selectedAddress = MutableLiveData()
    }

    fun notifyAddressAdded() {
        _addressAdded.value = true
    }
}
