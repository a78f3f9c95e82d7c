/*
 * Holds the login form state and enables the login button once both fields are non-empty. It calls
 * NetworkApi to sign in or to request a password reset code, and stores the results through
 * ProfileManager. A sign-in publishes the user's role, and a recovery request publishes the login
 * through savedLogin, which sends the view to the restore screen. On creation, stored restore data
 * whose second value is positive republishes its saved login, so the screen goes straight back to
 * the restore flow.
 */
package com.quanenix.box.ui.facelift.auth.login

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.repository.NetworkApi
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.pojo.EnterResponse
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.innovaciya.R

class LoginViewModel(private val networkApi: NetworkApi, private val profileManager: ProfileManager) : BaseViewModel() {

    private val _loginEnabled = MutableLiveData<Boolean>()
    val loginEnabled: LiveData<Boolean> = _loginEnabled

    private val _role: MutableLiveData<String> = MutableLiveData()
    val role: LiveData<String> = _role

    private var _savedLogin: MutableLiveData<String> = MutableLiveData()
    // A reader of a set value takes it, so a login view re-created later (on return from the
    // restore screen) is not sent there again.
    val savedLogin: LiveData<String>
        get() = _savedLogin.also { if (it.value != null) _savedLogin = MutableLiveData() }

    private var login: String? = null
    private var pass: String? = null

    init {
        if (profileManager.getRestoreData().second > 0L) {
            _savedLogin.value = profileManager.getRestoreData().first
        }
    }

    private fun isValidEmail(email: String?): Boolean {
        // Uses Android's EMAIL_ADDRESS pattern; only recoverPassword checks the format, and login
        // sends whatever was typed.
        return !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun updateButtonState() {
        // Example: login "a" with an empty pass gives false, and the button is enabled only after
        // both fields have text.
        _loginEnabled.value = !login.isNullOrEmpty() && !pass.isNullOrEmpty()
    }

    fun setLogin(login: String) {
        this.login = login
        updateButtonState()
    }

    fun setPass(pass: String) {
        this.pass = pass
        updateButtonState()
    }

    fun login() {
        // login and pass are null until the fields change, and they are sent as they are.
        val disposable = networkApi.enter(login, pass)
            .subscribeWith(callbackWrapper(
                { response: EnterResponse -> applyLoginResponse(response, login) },
                showLoadingOnSubscribe = true
            ))

        addDisposable(disposable)
    }

    fun recoverPassword() {
        // Empty input posts enter_login and input that is not an email posts short_email; in
        // either case no request is made.
        if (login.isNullOrEmpty()) {
            postError(ErrorMessage.ofResId(R.string.enter_login))
            return
        } else if (!isValidEmail(login)) {
            postError(ErrorMessage.ofResId(R.string.short_email))
            return
        }

        val disposable = networkApi.rememberPassword(login)
            .subscribeWith(callbackWrapper(
                { response: RememberPasswordResponse ->
                    applyRecoverResponse(response)
                },
                showLoadingOnSubscribe = true))

        addDisposable(disposable)
    }

    private fun applyLoginResponse(loginResponse: EnterResponse, login: String?) {
        // The typed login is written onto the returned user, and a null password is saved as an
        // empty string. Without a user, nothing is saved but the role is still posted.
        loginResponse.user?.apply {
            this.login = login
            profileManager.saveUser(this, this@LoginViewModel.pass ?: "")
        }
        _role.value = loginResponse.user?.role
    }

    private fun applyRecoverResponse(savedResp: RememberPasswordResponse) {
        // If login is null, no code is stored and nothing is published.
        login?.let {
            profileManager.saveRestoreCode(savedResp.code, it)
            _savedLogin.value = it
            // A fresh LiveData so the restore navigation is delivered only once
            _savedLogin = MutableLiveData()
        }
    }
}
