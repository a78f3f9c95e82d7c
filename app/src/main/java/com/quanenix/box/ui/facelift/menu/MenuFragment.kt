/*
 * Builds the side menu screen. It tints the container and toolbar from the global colors, then
 * observes the view model's menu and link lists and appends one inflated row per item. Menu rows
 * pass their action to a fresh DeepLinkRouter, and link rows open through the confirmation dialog.
 * The fixed rows go to settings, or log out and restart at the splash screen.
 */
package com.quanenix.box.ui.facelift.menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.data.service.ConfigItem
import com.quanenix.box.data.service.GlobalSettings
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.facelift.extensions.sideMenuBg
import com.quanenix.box.ui.facelift.main.deeplink.ColorParser
import com.quanenix.box.ui.facelift.main.deeplink.DeepLinkRouter
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.innovaciya.R
import javax.inject.Inject

class MenuFragment : BaseFragment<MenuViewModel>(R.layout.menu_fragment) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var globalSettings: GlobalSettings

    /**
     * Yields null when globalSettings has no colors.
     */
    override fun getStatusBarColor(): Int? = globalSettings.colors?.sideMenuBg()

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun createViewModel(): MenuViewModel {
        // ViewModelProvider caches by viewModelStore, so repeated calls, including the one in the
        // logout click, return the same MenuViewModel.
        return ViewModelProvider(viewModelStore, viewModelFactory).get(MenuViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        globalSettings.colors?.let {
            val bgColor = it.sideMenuBg()
            requireView().findViewById<ScrollView>(R.id.menuContainer).setBackgroundColor(bgColor)
            requireView().findViewById<Toolbar>(R.id.menuToolbar).setBackgroundColor(bgColor)
        }

        requireView().findViewById<Toolbar>(R.id.menuToolbar).apply {
            // #000000 is the fallback passed for when no side menu text color is configured.
            setTitleTextColor(ColorParser.parseColorOr(globalSettings.colors?.sideMenuTextColor, "#000000"))
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }

        val viewModel = createViewModel()

        // Bound to viewLifecycleOwner, so a recreated view receives the current lists again into
        // its fresh containers.
        viewModel.getMenuItems().observe(viewLifecycleOwner, ::onMenuItemsChanged)
        viewModel.getLinkItems().observe(viewLifecycleOwner, ::onLinksChanged)

        requireView().findViewById<LinearLayout>(R.id.sideMenuItemSettings).setOnClickListener {
            findNavController().navigate(R.id.settingsFragment)
        }

        requireView().findViewById<LinearLayout>(R.id.sideMenuItemLogout).setOnClickListener {
            // Logout runs before the splash screen starts; NEW_TASK with CLEAR_TASK then discards
            // the existing task, so back cannot return to the menu.
            createViewModel().logout()
            // context is null once the fragment is detached, and then no activity is started.
            context?.let {
                with(Intent(requireContext(), SplashActivity::class.java)) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    it.startActivity(this)
                }
            }
        }
    }

    private fun onMenuItemsChanged(menuItems: List<ConfigItem>?) {
        menuItems?.let { addMenuItems(it) }
    }

    private fun onLinksChanged(links: List<ConfigItem>?) {
        links?.let { addLinkItems(it) }
    }

    private fun addMenuItems(menuItems: List<ConfigItem>) {
        val textColor = ColorParser.parseColorOr(globalSettings.colors?.sideMenuTextColor, "#000000")
        requireView().findViewById<TextView>(R.id.sideMenuLogoutText).setTextColor(textColor)
        requireView().findViewById<TextView>(R.id.sideMenuSettingsText).setTextColor(textColor)
        // Rows are appended in list order, and the container is never cleared, so each emission
        // adds to the rows already there.
        menuItems.forEach {
            requireView().findViewById<LinearLayout>(R.id.sideMenuContainer).addView(
                MenuItemViewFactory.createMenuItemView(requireContext(), it, textColor) { route ->
                    val context = requireContext()
                    // clearBackStack keeps its default false, so the menu stays on the back stack
                    // under the chosen destination.
                    DeepLinkRouter(findNavController(), context).navigate(route)
                }
            )
        }
    }

    private fun addLinkItems(menuItems: List<ConfigItem>) {
        menuItems.forEach {
            requireView().findViewById<LinearLayout>(R.id.sideLinksContainer).addView(
                MenuItemViewFactory.createLinkItemView(requireContext(), it)
            )
        }
    }
}
