/*
 * Collects a reset code and a new password typed twice, forwarding every edit to
 * RestorePassViewModel, which decides whether the restore button is enabled and reports success. A
 * true success value shows a dialog that can't be dismissed. Confirming that dialog, or pressing
 * cancel, clears the stored restore data before navigating up. The toolbar's back arrow navigates
 * up without clearing it.
 */
package com.quanenix.box.ui.facelift.auth.restore

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.innovaciya.R
import com.afollestad.materialdialogs.MaterialDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_restore_pass.*

class RestorePassFragment : BaseFragment<RestorePassViewModel>(R.layout.activity_restore_pass) {

    @Inject
    internal lateinit var viewModelFactory: ViewModelFactory

    override fun createViewModel(): RestorePassViewModel {
        return ViewModelProvider(viewModelStore, viewModelFactory)[RestorePassViewModel::class.java]
    }

    override fun inject(appComponent: AppComponent) = appComponent.inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelProvider keys the instance to this fragment's viewModelStore, so later
        // createViewModel calls, such as in navigateBack, return this same instance.
        val viewModel = createViewModel()

        viewModel.submitEnabled.observe(viewLifecycleOwner, Observer(::setRestoreButtonEnabled))
        viewModel.resetSuccess.observe(viewLifecycleOwner, Observer(::showSuccessDialog))

        codeInput.afterTextChangedListener {
            // Empty or non-numeric text becomes null, so "12a" sends null and keeps the button
            // disabled.
            viewModel.updateCode(it.toLongOrNull())
        }
        passInput.afterTextChangedListener {
            viewModel.updatePass(it)
        }
        passInputAgain.afterTextChangedListener {
            viewModel.updatePassRepeat(it)
        }
        btnRestorePass.setOnClickListener {
            viewModel.submit()
        }
        // Unlike the cancel button, this leaves the saved restore data in place.
        restoreToolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        btnCancelRestore.setOnClickListener {
            navigateBack()
        }
    }

    private fun setRestoreButtonEnabled(enabled: Boolean) {
        btnRestorePass.isEnabled = enabled
    }

    // A false value is ignored, so only a true value opens the dialog.
    private fun showSuccessDialog(success: Boolean) {
        if (success) {
            val dialog = MaterialDialog(requireContext())
            dialog.message(R.string.password_reset_success)
            dialog.positiveButton(R.string.ok) {
                navigateBack()
            }
            // Because the dialog can't be cancelled, the positive button is the only way out, and
            // it clears the restore data.
            dialog.cancelable(false)
            dialog.show()
        }
    }

    private fun navigateBack() {
        // Clears the saved login and code before leaving, so the next restore starts from scratch.
        createViewModel().resetProfile()
        findNavController().navigateUp()
    }
}
