/*
 * Login screen that sends text input and taps to LoginViewModel and reacts to its LiveData.
 * loginEnabled toggles the login button, role leaves the auth flow for one of two activities, and
 * savedLogin opens the restore-password screen. viewModelFactory is lateinit, so inject must run
 * before createViewModel or the access throws.
 */
package com.quanenix.box.ui.facelift.auth.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.ui.disp.DispActivity
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.util.KeyboardUtils
import com.quanenix.innovaciya.R
import javax.inject.Inject

class LoginFragment : BaseFragment<LoginViewModel>(R.layout.facelift_activity_login) {

    @Inject
    lateinit var viewModelFactory : ViewModelFactory

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun createViewModel(): LoginViewModel {
        // ViewModelProvider keeps one instance per class in this fragment's viewModelStore, so the
        // calls in onViewCreated and the editor listener get the same view model.
        return ViewModelProvider(viewModelStore, viewModelFactory)[LoginViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.loginToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        val tv = view.findViewById<TextView>(R.id.btnForgotPass)
        val content = SpannableString(getString(R.string.forgot_password_question))
        // The underline spans the whole text, from 0 to its length.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        tv.text = content

        val viewModel = createViewModel()

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // a re-created view does not add duplicates.
        viewModel.loginEnabled.observe(viewLifecycleOwner) {
            val loginButton = view.findViewById<MaterialButton>(R.id.btnLogin)
            loginButton.isEnabled = it
        }

        viewModel.role.observe(viewLifecycleOwner){
            startNextActivity(it)
        }

        // Reading savedLogin can swap in an empty LiveData when a value is pending, so this
        // observer takes the login once.
        viewModel.savedLogin.observe(viewLifecycleOwner) {
            navigateToRestorePass(it)
        }

        view.findViewById<TextInputEditText>(R.id.loginInput).afterTextChangedListener {
            viewModel.setLogin(it)
        }

        view.findViewById<TextInputEditText>(R.id.passInput).afterTextChangedListener {
            viewModel.setPass(it)
        }

        view.findViewById<MaterialButton>(R.id.btnLogin).setOnClickListener {
            viewModel.login()
        }

        view.findViewById<TextView>(R.id.btnForgotPass).setOnClickListener {
            viewModel.recoverPassword()
        }

        // The keyboard "done" action on the password field logs in like the button does. Returning
        // true marks the action handled, and false leaves other actions to default handling.
        view.findViewById<TextInputEditText>(R.id.passInput)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtils.hideKeyboard(activity)
                    createViewModel().login()
                    true
                } else false
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun startNextActivity(target: String?) {
        Intent(
            requireContext(),
            if ("appUser" == target) MainActivity::class.java else DispActivity::class.java
        ).let {
            // CLEAR_TASK together with NEW_TASK drops the existing task, so Back does not return
            // to the login screen.
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(it)
        }
    }

    private fun navigateToRestorePass(userLogin: String) {
        val container: FrameLayout = requireView().findViewById(R.id.container)
        container.visibility = View.VISIBLE

        // The typed login is passed to the restore screen under "LOGIN_KEY".
        findNavController().navigate(R.id.restorePassFragment,
            bundleOf("LOGIN_KEY" to userLogin))
    }
}
