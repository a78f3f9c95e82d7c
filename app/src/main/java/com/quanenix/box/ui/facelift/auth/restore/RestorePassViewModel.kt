/*
 * Holds the state of the password-reset form, reading the saved restore pair (login, code) from
 * ProfileManager once at construction. Each update call stores one field and recomputes
 * submitEnabled. submit checks that the passwords match and that the code equals the stored one
 * before calling resetPassword, and reports failures through postError. A response clears the
 * saved restore data and sets resetSuccess to true.
 */
package com.quanenix.box.ui.facelift.auth.restore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.innovaciya.R

class RestorePassViewModel(private val networkApi: NetworkApi, private val profileManager: ProfileManager) : BaseViewModel() {

    /**
     * The first element of the pair is the login and the second is the expected code. Both are
     * captured once, so later saves aren't seen here.
     */
    private var login: String = profileManager.getRestoreData().first
    private var storedCode: Long = profileManager.getRestoreData().second

    private var forgotCode: Long? = null
    private var pass: String? = null
    private var passRepeat: String? = null

    private val submitEnabledData = MutableLiveData<Boolean>()
    private val resetSuccessData = MutableLiveData<Boolean>()

    val submitEnabled: LiveData<Boolean>
        get() = submitEnabledData
    val resetSuccess: LiveData<Boolean>
        get() = resetSuccessData

    private fun checkEnabled() {
        // Requires a parsed code and two non-empty password fields. Whether the passwords match is
        // checked only in submit.
        submitEnabledData.value = forgotCode != null && (pass.isNullOrEmpty().not() && passRepeat.isNullOrEmpty().not())
    }

    fun updateCode(code: Long?) {
        forgotCode = code
        checkEnabled()
    }

    fun updatePass(pass: String) {
        this.pass = pass
        checkEnabled()
    }

    fun updatePassRepeat(passRepeat: String) {
        this.passRepeat = passRepeat
        checkEnabled()
    }

    fun resetProfile() {
        profileManager.saveRestoreCode(null, null)
    }

    fun submit() {
        // For example, "abc" against "abd" posts wrong_retype_password and makes no network call.
        if (pass != passRepeat) {
            postError(ErrorMessage.ofResId(R.string.wrong_retype_password))
            return
        }
        if (forgotCode != null && forgotCode != storedCode) {
            postError(ErrorMessage.ofResId(R.string.wrong_forgot_code))
            return
        }

        // Shows loading on subscribe, and the subscription is registered with addDisposable.
        networkApi.resetPassword(login, pass)
                .subscribeWith(
                        callbackWrapper(
                                success = ::handleResponse,
                                showLoadingOnSubscribe = true
                        )
                )
                .also(::addDisposable)
    }

    private fun handleResponse(response: BaseResponse) {
        // The response content isn't inspected; any response clears the restore data.
        profileManager.saveRestoreCode(null, null)
        resetSuccessData.value = true
    }
}
