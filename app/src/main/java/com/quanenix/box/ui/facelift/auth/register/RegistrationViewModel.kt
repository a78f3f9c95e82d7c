/*
 * Holds the registration form state, validates it on submit, then registers the user and logs in
 * with the same credentials. Setters only store raw strings; just the offer flag and the address
 * list publish LiveData as they change. submit checks fields in a fixed order and posts the first
 * failure, otherwise register runs; its success calls enter, whose response saves the user through
 * ProfileManager and sets registered.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.models.NewUser
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.EnterResponse
import com.quanenix.innovaciya.R

class RegistrationViewModel(
    private val networkApi: NetworkApi,
    private val profileManager: ProfileManager
) : BaseViewModel() {

    private var name: String? = null
    private var email: String? = null
    private var phone: String? = null
    private var password: String? = null
    private var addressList = mutableListOf<UserAddress>()

    private val _buttonEnabled = MutableLiveData<Boolean>()
    val buttonEnabled: LiveData<Boolean>
        get() = _buttonEnabled

    private val _addresses = MutableLiveData<List<UserAddress>>()
    val addresses: LiveData<List<UserAddress>>
        get() = _addresses

    private val _registered = MutableLiveData<Boolean>()
    val registered: LiveData<Boolean>
    get() = _registered

    private fun isEmailValid(): Boolean {
        val email = email
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun isNameValid(): Boolean {
        val name = name
        // Needs more than two characters: "Ali" passes, "Al" fails; the password check uses the
        // same rule.
        return name != null && name.length > 2
    }

    private fun isPasswordValid(): Boolean {
        val password = password
        return password != null && password.length > 2
    }

    private fun isPhoneValid(): Boolean {
        val phone = phone
        return phone != null && phone.length == 10
    }

    private fun buildNewUser(): NewUser {
        return NewUser(
            email = email,
            login = email,
            password = password,
            name = name,
            phone = phone,
            address = addressList.map { it.sc }.toTypedArray()
        )
    }

    private fun enter() {
        val callback = callbackWrapper<EnterResponse>(
            success = { handleEnterResponse(it) },
            showLoadingOnSubscribe = true
        )
        // Runs only after register succeeded, logging in with the email and password just
        // registered.
        networkApi.enter(email, password)
            .subscribe(callback)
        addDisposable(callback)
    }

    private fun register() {
        val callback = callbackWrapper<BaseResponse>(
            success = { enter() },
            showLoadingOnSubscribe = true
        )
        networkApi.register(buildNewUser())
            .subscribe(callback)
        addDisposable(callback)
    }

    fun setEmail(data: String) {
        this.email = data
    }

    fun setName(data: String) {
        this.name = data
    }

    fun setPhone(data: String) {
        this.phone = data
    }

    fun setPassword(data: String) {
        this.password = data
    }

    fun setOfferAccepted(data: Boolean) {
        _buttonEnabled.value = data
    }

    fun addAddress(address: UserAddress) {
        addressList.add(address)
        // A fresh copy each time, since ListAdapter ignores a submitList of the same instance it
        // already holds.
        _addresses.value = addressList.toList()
    }

    fun removeAddress(position: Int) {
        // Out-of-range positions, such as -1 from a row with no adapter position, leave the list
        // unchanged.
        if (position in addressList.indices) {
            addressList.removeAt(position)
            _addresses.value = addressList.toList()
        }
    }

    private fun handleEnterResponse(data: EnterResponse) {
        // With no user in the response nothing is saved and registered is never set, so the screen
        // stays put.
        data.user?.let {
            it.login = email
            // The login is replaced by the registration email before saving; password is non-null
            // here because register runs only after isPasswordValid passed.
            profileManager.saveUser(it, password!!)
            _registered.value = true
        }
    }

    fun submit() {
        // Only the first failing check is reported; a short name together with a bad email shows
        // just the name error.
        when {
            !isPhoneValid() -> {
                postError(ErrorMessage.ofResId(R.string.wrong_phone))
            }

            !isNameValid() -> {
                postError(ErrorMessage.ofResId(R.string.short_name))
            }

            !isEmailValid() -> {
                postError(ErrorMessage.ofResId(R.string.short_email))
            }

            !isPasswordValid() -> {
                postError(ErrorMessage.ofResId(R.string.short_password))
            }

            // At least one address is required before anything is sent.
            addressList.isEmpty() -> {
                postError(ErrorMessage.ofResId(R.string.empty_indications))
            }
            else -> {
                register()
            }
        }
    }
}
