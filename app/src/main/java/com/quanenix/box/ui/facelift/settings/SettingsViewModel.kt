/*
 * Holds the settings form. Plain fields mirror what is typed, LiveData feeds the screen, and saved
 * is a snapshot that every edit is compared with to turn saving on or off. Each edit method
 * changes its field and then calls checkChanged. Address edits also post a fresh copy of the list
 * first. saveSettings sends the fields, and on success writes them into the stored user and takes
 * the snapshot again.
 */
package com.quanenix.box.ui.facelift.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.models.User
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.repository.NetworkApi

/**
 * The signed-in user's name, email, phone and addresses. Saving is enabled while they differ from
 * what was last saved; a successful save stores them in the profile.
 */
class SettingsViewModel(
    private val networkApi: NetworkApi,
    private val profileManager: ProfileManager
) : BaseViewModel() {

    /** Kept in step with the edits, without being posted again, so a rebuilt screen shows them. */
    private val _user = MutableLiveData<User>()
    val user: LiveData<User> = _user

    private val _addresses = MutableLiveData<List<UserAddress>>()
    val addresses: LiveData<List<UserAddress>> = _addresses

    private val _saveEnabled = MutableLiveData<Boolean>()
    val saveEnabled: LiveData<Boolean> = _saveEnabled

    // As the screen shows them: a missing value is an empty field.
    private var name = ""
    private var email = ""
    private var phone = ""
    private val addressList = mutableListOf<UserAddress>()

    /** What was last saved, to compare with current(). */
    private var saved: List<Any?>

    /**
     * With no signed-in user, the fields stay empty and user is never set. saved, addresses and
     * saveEnabled are still set, so the screen gets an empty list and a disabled save button.
     */
    init {
        profileManager.getUser()?.let {
            name = it.name.orEmpty()
            // The screen fills the email field from the login.
            email = it.login.orEmpty()
            phone = it.phone.orEmpty()
            addressList.addAll(it.addressList)
            _user.value = it
        }
        // The snapshot is taken after the fields are filled, so the loaded values count as
        // unchanged.
        saved = current()
        _addresses.value = addressList.toList()
        _saveEnabled.value = false
    }

    fun updateName(name: String) {
        this.name = name
        _user.value?.name = name
        checkChanged()
    }

    fun updateEmail(email: String) {
        this.email = email
        _user.value?.login = email
        checkChanged()
    }

    fun updatePhone(phone: String) {
        this.phone = phone
        _user.value?.phone = phone
        checkChanged()
    }

    fun addAddress(address: UserAddress) {
        addressList.add(address)
        onAddressesChanged()
    }

    /**
     * The address list's delete: removes the address at position (ignored when out of range).
     */
    fun removeAddress(position: Int) {
        if (position in addressList.indices) {
            addressList.removeAt(position)
            onAddressesChanged()
        }
    }

    fun saveSettings() {
        // Nothing is sent when no user is signed in, and saving stays as it was.
        val user = profileManager.getUser() ?: return
        // Addresses go to the server as their sc values only. The subscription is registered with
        // addDisposable, together with the view model's other work.
        networkApi.updateSettings(name, email, phone, addressList.map { it.sc }.toTypedArray())
            .subscribeWith(callbackWrapper({ _: BaseResponse ->
                user.name = name
                user.email = email
                user.phone = phone
                user.addressList = addressList.toList()
                profileManager.saveUser(user, user.password.orEmpty())
                // Taking the snapshot again and then calling checkChanged turns saving off,
                // because current() now equals saved.
                saved = current()
                checkChanged()
            }, showLoadingOnSubscribe = true))
            .also(::addDisposable)
    }

    /**
     * Addresses are compared by sc alone, and lists are equal element by element. For example,
     * with saved ["Ann", "a@b", "", ["s1"]], changing the name to "Bo" turns saving on, and
     * changing it back to "Ann" turns it off again.
     */
    private fun current(): List<Any?> = listOf(name, email, phone, addressList.map { it.sc })

    private fun checkChanged() {
        _saveEnabled.value = current() != saved
    }

    private fun onAddressesChanged() {
        _addresses.value = addressList.toList()
        checkChanged()
    }
}
