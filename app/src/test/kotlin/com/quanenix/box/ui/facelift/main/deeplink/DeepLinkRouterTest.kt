/*
 * Checks that DeepLinkRouter asks for confirmation before opening a web link and ignores unknown
 * or null routes. It uses a real MainActivity and its nav controller.
 */
package com.quanenix.box.ui.facelift.main.deeplink

import android.content.Intent
import androidx.navigation.findNavController
import com.quanenix.box.TestBackend
import com.quanenix.box.confirmDialog
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.innovaciya.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun urlsOpenAfterConfirmationAndOtherRoutesDoNothing() {
        // The activity is built without signing in. The router only gets the nav controller and
        // the activity.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.newNavController)
        val router = DeepLinkRouter(nav, activity)

        router.navigate("toUnknown")
        router.navigate(null)
        assertNull(ShadowDialog.getLatestDialog())
        // Ignored routes neither show a dialog nor move off mainFragment.
        assertEquals(R.id.mainFragment, nav.currentDestination!!.id)

        router.navigate("https://example.org/a")
        // Nothing starts before the dialog is confirmed. Afterwards an ACTION_VIEW intent carries
        // the exact URL.
        assertNull(shadowOf(activity).nextStartedActivity)
        confirmDialog()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.org/a", view.action to view.dataString)
    }
}
