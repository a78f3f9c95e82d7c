/*
 * Walks the side menu reached through the bottom menu's item id 4: its section list, a link that
 * asks before leaving the app, the settings item and logout. menu() reopens the menu before each
 * step, because every earlier step has navigated away from it.
 */
package com.quanenix.box.ui.facelift.menu

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanenix.box.TestBackend
import com.quanenix.box.await
import com.quanenix.box.data.repository.Repository
import com.quanenix.box.startMain
import com.quanenix.box.text
import com.quanenix.box.ui.facelift.main.*
import com.quanenix.box.ui.facelift.phonebook.PhoneBookFragment
import com.quanenix.box.ui.facelift.settings.SettingsFragment
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.box.util.Preferences
import com.quanenix.innovaciya.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest {
    @get:Rule val backend = TestBackend()

    private fun MainActivity.menu(): android.view.View {
        // Id 4 is the fixed menu item that follows the four configured bottom items.
        findViewById<BottomNavigationView>(R.id.bottomNavMenu).menu.performIdentifierAction(4, 0)
        return await<MenuFragment>().requireView()
    }

    @Test
    fun sideMenuShowsItemsAndLinksRoutesThemAndLogsOut() {
        val activity = startMain(backend)
        val items = activity.menu().findViewById<ViewGroup>(R.id.sideMenuContainer)
        // Titles are read in container order, so index 2 below is the phone book.
        assertEquals(listOf("Заявки", "Сообщения", "Справочник", "Партнёры", "Настройки"),
            (0 until items.childCount).map { items.getChildAt(it).text(R.id.sideMenuTitle) })
        items.getChildAt(2).performClick()
        activity.await<PhoneBookFragment>()

        val link = activity.menu().findViewById<ViewGroup>(R.id.sideLinksContainer).getChildAt(0) as TextView
        assertEquals("Сайт управляющей компании", link.text.toString())
        link.performClick()
        // The link only shows a dialog here, and the dialog is never confirmed.
        assertNotNull(ShadowDialog.getLatestDialog())
        activity.menu().findViewById<ViewGroup>(R.id.sideMenuItemSettings).performClick()
        activity.await<SettingsFragment>()

        activity.menu().findViewById<ViewGroup>(R.id.sideMenuItemLogout).performClick()
        // A fresh Repository over the app's Preferences reads back the stored state, which shows
        // that logout cleared the authorization.
        assertFalse(Repository(Preferences(RuntimeEnvironment.getApplication())).isAuthorized())
        val start = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, start.component!!.className)
        // NEW_TASK together with CLEAR_TASK removes the main activity from the task, so back
        // cannot return to the signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, start.flags)
    }
}
