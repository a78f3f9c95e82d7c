/*
 * Base for screens: on attach it injects dependencies, builds the view model and routes its
 * loading flag to a non-cancelable progress dialog and its errors to an ErrorDialog. Subclasses
 * supply inject and createViewModel, and setupViews runs on every onStart.
 */
package com.quanenix.box.base

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.quanenix.box.GlobalState
import com.quanenix.box.di.AppComponent
import com.quanenix.box.facelift.extensions.updateStatusBarColor
import com.quanenix.box.ui.facelift.view.ErrorDialog
import com.quanenix.innovaciya.R

abstract class BaseFragment<T: BaseViewModel> (@LayoutRes layoutRes: Int): Fragment(layoutRes), LoadingView {

    /**
     * Built on first access, so requireContext is only reached once the fragment is attached;
     * non-cancelable so the user cannot dismiss it while work runs.
     */
    private val progressDialogLazy = lazy {
        val dialog = MaterialDialog(requireContext())
        dialog.run {
            cancelable(false)
            customView(viewRes = R.layout.progress_dialog)
        }
        dialog
    }


    /**
     * inject runs before createViewModel so the model can be built from injected dependencies; the
     * observers use the fragment as lifecycle owner.
     */
    override fun onAttach(context: Context) {
        inject(GlobalState.getInstance().appComponent)

        val viewModel = createViewModel()
        viewModel.loading.observe(this, Observer { isLoading ->
            if (isLoading) {
                showLoading()
            } else {
                hideLoading()
            }
        })

        viewModel.errors.observe(this, Observer {
            showError(it)
        })

        activity?.let { activity ->
            activity.updateStatusBarColor(getStatusBarColor())
        }
        super.onAttach(context)
    }

    override fun showLoading() {
        // The isShowing checks make repeated true or false values harmless.
        if(!progressDialog.isShowing)
         progressDialog.show()
    }

    override fun hideLoading() {
        if(progressDialog.isShowing)
            progressDialog.cancel()
    }

    override fun showError(error: ErrorMessage) {
        showErrorDialog(error, onDismiss = {})
    }

    /**
     * Открываем диалоговое окно с текстом ошибки, показываем его в дочернем FragmentManager'е.
     */
    fun showErrorDialog(error: ErrorMessage, onDismiss: () -> Unit) {
        // Text wins over the resource: ErrorMessage(R.string.error_network, null) shows that
        // string, while a non-null message is shown as is.
        ErrorDialog
            .newInstance(error.message ?: getString(error.resId ?: 0), onDismiss)
            .show(childFragmentManager, "TAG")
    }

    @ColorInt
    protected open fun getStatusBarColor(): Int? = Color.WHITE

    /**
     * Runs on each start, so setupViews may run several times over the fragment's life.
     */
    override fun onStart() {
        super.onStart()
        setupViews()
    }

    abstract fun createViewModel(): T

    abstract fun inject(appComponent: AppComponent)

    open fun setupViews() {}

    private val progressDialog by progressDialogLazy
}
