/*
 * Shows the main screen. Once the view exists, it tints the scroll container with the configured
 * background and then observes the activity-scoped MainViewModel. A delivered item list becomes
 * views built by MainScreenViewFactory, which are appended to the content layout. An error event
 * instead shows a dialog that finishes the activity when dismissed.
 */
package com.quanenix.box.ui.facelift.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.base.ErrorMessage
import com.quanenix.box.data.messages.MessageManager
import com.quanenix.box.data.service.GlobalSettings
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.facelift.extensions.mainBg
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.ui.facelift.main.deeplink.DeepLinkRouter
import com.quanenix.box.ui.facelift.main.deeplink.MainScreenViewFactory
import com.quanenix.innovaciya.R
import javax.inject.Inject

class MainFragment : BaseFragment<MainViewModel>(R.layout.main_fragment) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var messageManager: MessageManager
    @Inject
    lateinit var globalSettings: GlobalSettings

    /**
     * Null when globalSettings holds no colors.
     */
    override fun getStatusBarColor() = globalSettings.colors?.mainBg()

    override fun createViewModel(): MainViewModel {
        // Scoped to the activity rather than the fragment, so the same MainViewModel survives
        // recreation of this fragment's view and is shared with other users of this provider on
        // that activity.
        return ViewModelProvider(requireActivity(), viewModelFactory)
                .get(MainViewModel::class.java)
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val settings = globalSettings.colors
        // Without colors, the scroll view keeps the background from its layout.
        settings?.run {
            val rootBg = mainBg()
            requireView().findViewById<ScrollView>(R.id.mainScreenScroll)
                    .setBackgroundColor(rootBg)
        }

        val vm = createViewModel()
        // Tied to the view lifecycle, so a recreated view gets the last posted list replayed into
        // its new, empty content layout; each delivery appends rows after any already present.
        vm.mainScreenItems.observe(viewLifecycleOwner, Observer { items ->
            addItemViews(items)
        })

        // The Boolean payload is ignored; any emitted value shows the dialog.
        vm.errorEvent.observe(viewLifecycleOwner, Observer {
            showServerErrorDialog()
        })
    }

    /**
     * Dismissing finishes the hosting activity, because in the error case the view model posts no
     * items to show.
     */
    private fun showServerErrorDialog() = showErrorDialog(
            ErrorMessage.ofResId(R.string.server_error_try_later),
            onDismiss = { activity?.finish() }
    )

    private fun addItemViews(items: List<MainScreenItem>) {
        val context = requireContext()
        // The router and factory are rebuilt on each call, bound to the current NavController and
        // context.
        val deepLinkRouter = DeepLinkRouter(findNavController(), requireContext())
        val itemViewFactory = MainScreenViewFactory(context, deepLinkRouter, messageManager)

        items.forEach { item ->
            requireView().findViewById<LinearLayout>(R.id.mainScreenContent)
                    .addView(itemViewFactory.createView(item))
        }
    }
}
