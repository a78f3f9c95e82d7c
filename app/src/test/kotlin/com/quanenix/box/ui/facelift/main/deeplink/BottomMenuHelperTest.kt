/*
 * Builds a BottomNavigationView under AppTheme and lets BottomMenuHelper.setup fill it from config
 * items. The route string each tapped item passes to the callback is recorded, so the tests can
 * check both the titles shown and where each tap leads.
 */
package com.quanenix.box.ui.facelift.main.deeplink

import android.view.ContextThemeWrapper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanenix.box.data.service.ConfigItem
import com.quanenix.innovaciya.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class BottomMenuHelperTest {
    // The callback records the route and returns false. The themed context is there because
    // material views inflate against the app theme.
    private fun menu(items: List<ConfigItem>, taps: MutableList<String>) =
        BottomNavigationView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).apply {
            BottomMenuHelper.setup({ taps += it; false }, this, items)
        }.menu

    @Test
    fun firstFourItemsAndTheMenuItemAreShownAndRouteTheirActions() {
        val taps = mutableListOf<String>()
        val routes = listOf("toMain", "toNews", "toMeters", "toPay", "toSettings", "toPartners")
        val items = routes.mapIndexed { i, route -> ConfigItem(i.toLong(), "Item $i", route, null) }
        val menu = menu(items, taps)
        // Of six configured items only four are shown, followed by a fixed Меню item.
        assertEquals(listOf("Item", "Item", "Item", "Item", "Меню"), (0 until menu.size()).map { menu.getItem(it).title })
        (0 until menu.size()).forEach { menu.performIdentifierAction(it, 0) }
        // Tapping ids 0 to 4 reports the first four routes and then toMenu, so each item id
        // matches its position.
        assertEquals(routes.take(4) + "toMenu", taps)

        // With no items, only the fixed menu item remains. The shared taps list is not checked
        // again.
        val empty = menu(emptyList(), taps)
        assertEquals(listOf("Меню"), (0 until empty.size()).map { empty.getItem(it).title })
        // No image and no bundled icon for the action: the item stays without an icon.
        val unknown = menu(listOf(ConfigItem(1, "Сайт", "https://umzhkh.example/", null)), taps)
        assertNull(unknown.getItem(0).icon)
    }
}
