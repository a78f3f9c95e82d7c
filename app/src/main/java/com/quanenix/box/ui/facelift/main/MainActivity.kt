/*
 * Hosts the main screen: a bottom menu whose items and colors come from configuration, a watcher
 * that hides that menu while the keyboard is open, and routing of results returned from other
 * activities. onCreate injects dependencies first, then observes config items from
 * PushTokenViewModel to rebuild the menu, sets default label colors and installs the layout
 * listener. Menu clicks and activity results share one lazily created DeepLinkRouter bound to the
 * newNavController host. Scan results are saved to the profile and opened as payment arguments.
 * Results for request code 4681 are handed to the PaymentFragment found in the nav host.
 */
package com.quanenix.box.ui.facelift.main

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanenix.box.GlobalState
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.data.service.ConfigItem
import com.quanenix.box.data.service.GlobalSettings
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.ui.facelift.main.deeplink.BottomMenuHelper
import com.quanenix.box.ui.facelift.main.deeplink.ColorParser
import com.quanenix.box.ui.facelift.main.deeplink.DeepLinkRouter
import com.quanenix.box.ui.facelift.payment.PaymentFragment
import com.quanenix.innovaciya.R

import javax.inject.Inject

import com.google.zxing.integration.android.IntentIntegrator

/**
 * Passing the layout to the constructor makes super.onCreate set the content view, so the
 * findViewById calls later in onCreate find their views.
 */
class MainActivity : AppCompatActivity(R.layout.main_activity) {
    
    /**
     * This field and the other two injected fields stay unset until injectAppComponent runs, so
     * any read before that throws.
     */
    @Inject
    lateinit var globalSettings: GlobalSettings
    
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    
    @Inject
    lateinit var profileManager: ProfileManager
    
    lateinit var layoutListener: KeyboardVisibilityListener
    
    /**
     * The router is created lazily, so findNavController runs only at the first navigation, after
     * the view holding newNavController exists.
     */
    private val navigatorLazy by lazy { DeepLinkRouter(navController = findNavController(R.id.newNavController), this) }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        // Only IntentIntegrator.REQUEST_CODE is treated as a scan. When the scan has no content, the intent
        // data string picks manual payment or invoices. A null intent or null data becomes the
        // text "null", which matches neither branch.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
            if (scanResult?.contents != null) {
                // The profile gets the same scanned text that is passed to the payment screen as
                // arguments.
                profileManager.savePaymentString(scanResult.contents)
                getNavigatorInstance().navigateWithArgs(R.id.paymentFragment, PaymentFragment.buildArgs(scanResult.contents))
            } else {
                when (data?.data.toString()) {
                    "hand" -> getNavigatorInstance().navigateTo(R.id.paymentFragment)
                    "invoices" -> getNavigatorInstance().navigateTo(R.id.invoiceFragment)
                }
            }
        }

        if (requestCode == 4681 && data != null && resultCode == Activity.RESULT_OK) {
            // Пробрасываем результат напрямую во фрагмент через общий activity-result
            // Найти PaymentFragment через поиск стека и вызвать processGooglePayResult
            val navHostFragment = supportFragmentManager.fragments.firstOrNull() as? NavHostFragment
            val paymentFragment = navHostFragment?.childFragmentManager?.fragments
                ?.filterIsInstance(PaymentFragment::class.java)?.firstOrNull()
            paymentFragment?.processGooglePayResult(data)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must precede getPushTokenViewModel, which reads the injected viewModelFactory.
        GlobalState.getInstance().appComponent.let(::injectAppComponent)
        // The observer is tied to this activity's lifecycle. Each new list re-applies the colors
        // and sets the menu up again through BottomMenuHelper.
        getPushTokenViewModel().configItems.observe(this) { list ->
            applyBottomMenuColors(list)
        }

        // Both the checked and unchecked states get the same color, so selected and unselected
        // labels look alike until configured colors replace them.
        findViewById<BottomNavigationView>(R.id.bottomNavMenu).itemTextColor = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                resources.getColor(R.color.default_bottom_nav_text_color),
                resources.getColor(R.color.default_bottom_nav_text_color)
            )
        )

        // The callback runs only when the keyboard state changes, and it hides the menu while the
        // keyboard is open.
        layoutListener = KeyboardVisibilityListener(findViewById<ConstraintLayout>(R.id.root)) { isVisible ->
            val bottomNavMenu = findViewById<BottomNavigationView>(R.id.bottomNavMenu)
            bottomNavMenu.isGone = isVisible
        }
        
        findViewById<ConstraintLayout>(R.id.root).viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }
    
    fun getPushTokenViewModel(): PushTokenViewModel {
        // With viewModelStore as owner, every call returns the same instance, which survives
        // configuration changes.
        return ViewModelProvider(viewModelStore, viewModelFactory)[PushTokenViewModel::class.java]
    }
    
    private fun getNavigatorInstance(): DeepLinkRouter {
        return navigatorLazy
    }
    
    fun injectAppComponent(appComponent: AppComponent) {
        appComponent.inject(this)
    }
    
    private fun applyBottomMenuColors(items: List<ConfigItem>) {
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottomNavMenu)
        
        // White is passed as the fallback. A null colors object or a null field is passed on as a
        // null value.
        val defaultBgColor = ColorParser.parseColorOr(globalSettings.getColors()?.bottomMenuBgColor, "#FFFFFF")
        
        bottomNav.setBackgroundColor(defaultBgColor)
        
        // Применяем цвет текста
        globalSettings.getColors()?.bottomMenuTextColor?.let { textColor ->
            val textColorInt = ColorParser.parseColorOr(textColor, "#000000")
            findViewById<BottomNavigationView>(R.id.bottomNavMenu).itemTextColor = ColorStateList.valueOf(textColorInt)
            findViewById<BottomNavigationView>(R.id.bottomNavMenu).itemIconTintList = ColorStateList.valueOf(textColorInt)
        }
        
        // Each selected item's link is routed through the shared DeepLinkRouter with true as the
        // second argument.
        val itemSelectedListener = { link: String ->
            getNavigatorInstance().navigate(link, true)
            false
        }
        
        BottomMenuHelper.setup(
            listener = itemSelectedListener,
            bottomMenu = findViewById<BottomNavigationView>(R.id.bottomNavMenu),
            items = items
        )
        
        (findViewById<BottomNavigationView>(R.id.bottomNavMenu).findViewById<View>(R.id.largeLabel) as? TextView)?.setPadding(0, 0, 0, 0)
    }
    
    // Helper class for keyboard visibility
    class KeyboardVisibilityListener(
        view: View,
        private val onKeyboardStateChange: (Boolean) -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        
        private val contentView: View = view
        private var keyboardVisible = false
        
        /**
         * The keyboard height is estimated from the part of the screen that the visible window
         * frame does not cover. With a root height of 2000 and a frame bottom of 1200, the gap of
         * 800 exceeds 300, so the keyboard counts as showing. A bottom of 1900 leaves 100, so it
         * counts as hidden.
         */
        override fun onGlobalLayout() {
            val r = Rect()
            contentView.getWindowVisibleDisplayFrame(r)
            val screenHeight = contentView.rootView.height
            val keypadHeight = screenHeight - r.bottom
            
            val isKeyboardShowing = keypadHeight > screenHeight * 0.15 // 0.15 ratio of screen height
            
            // Because the state starts as false, a first layout with no keyboard raises no
            // callback, and later calls report only transitions.
            if (keyboardVisible != isKeyboardShowing) {
                onKeyboardStateChange(isKeyboardShowing)
            }
            keyboardVisible = isKeyboardShowing
        }
    }
}
