/*
 * Checks that theming reaches the custom views of the settings screen as they are inflated. It
 * compares the toolbar background and title color, the save button's text color and tint, and the
 * name field's tint with exact ARGB values.
 */
package com.quanenix.box.facelift

import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.core.view.*
import androidx.navigation.findNavController
import com.quanenix.box.*
import com.quanenix.box.facelift.views.*
import com.quanenix.box.ui.facelift.settings.SettingsFragment
import com.quanenix.innovaciya.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ThemesViewInflaterTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun stylesFromSettingsJsonReachTheInflatedViews() {
        // startMain gives a signed-in MainActivity on its main screen, and settings is reached
        // from there through the nav controller.
        val activity = startMain(backend)
        activity.findNavController(R.id.newNavController).navigate(R.id.settingsFragment)
        activity.await<SettingsFragment>()
        // assets/settings.json, style light_key.
        val toolbar = activity.findViewById<UmToolbar>(R.id.settingsToolbar)
        assertEquals(0xFFFFFFFF.toInt(), (toolbar.background as ColorDrawable).color)
        // The title is taken to be the toolbar's first TextView child.
        assertEquals(0xFF212121.toInt(), toolbar.children.filterIsInstance<TextView>().first().currentTextColor)
        val button = activity.findViewById<UmButton>(R.id.btnSaveSettings)
        assertEquals(0xFFFFFFFF.toInt(), button.currentTextColor)
        // The tint is read for the enabled state. The fallback 0 would fail the assertion if no
        // color matched.
        assertEquals(0xFF1565C0.toInt(), button.backgroundTintList!!.getColorForState(intArrayOf(android.R.attr.state_enabled), 0))
        val input = activity.findViewById<UmTextInputEditText>(R.id.nameInput)
        // defaultColor is the tint used for any state without its own entry.
        assertEquals(0xFF1565C0.toInt(), ViewCompat.getBackgroundTintList(input)!!.defaultColor)
    }
}
