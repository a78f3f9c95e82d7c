/*
 * Builds a bottom navigation menu from config items. It keeps at most the first four items and
 * appends a fixed entry with the localized menu title, the action "toMenu" and an icon URL taken
 * from the config list. Each entry becomes a menu item whose clicks pass the entry's action to the
 * listener. Icons load from their URLs through Glide and fall back to a bundled drawable if
 * loading fails.
 */
package com.quanenix.box.ui.facelift.main.deeplink

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanenix.box.data.service.ConfigItem
import com.quanenix.innovaciya.R

class BottomMenuHelper {

    companion object {

        fun setup(
            listener: (action: String) -> Boolean,
            bottomMenu: BottomNavigationView,
            items: List<ConfigItem>
        ) {
            // Four config items plus the appended entry makes five, the most a
            // BottomNavigationView accepts, so with six items the last two are dropped. Because
            // items are added without clearing the menu, setup is expected to run once per menu.
            val itemsToAdd = items.take(4).toMutableList().apply {
                add(
                    ConfigItem(
                        99,
                        bottomMenu.context.getString(R.string.menu),
                        "toMenu",
                        findMenuIconUrl(items)
                    )
                )
            }

            for ((index, item) in itemsToAdd.withIndex()) {
                // The list position serves as both item id and order, so ids run 0..4 in list
                // order; the title keeps only its first word, so "Main Menu" shows as "Main".
                val menuItem =
                    bottomMenu.menu.add(Menu.NONE, index, index, item.title.takeBeforeSpace())
                menuItem.setOnMenuItemClickListener {
                    // The listener's Boolean is returned as-is, and true marks the click as
                    // handled.
                    listener.invoke(item.action)
                }
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

                Glide.with(bottomMenu.context)
                    .asBitmap()
                    .load(item.iconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {}

                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // Wrapping the bitmap with the context's resources lets the drawable
                            // use the screen density.
                            val icon = BitmapDrawable(bottomMenu.context.resources, resource)
                            menuItem.setIcon(icon)
                        }

                        // Falls back to the bundled icon for the item's action; an action without one
                        // leaves the item without an icon.
                        override fun onLoadFailed(drawable: Drawable?) {
                            super.onLoadFailed(drawable)
                            menuItem.icon = IconMapper.getIconRes(item.action).takeIf { it > 0 }?.let {
                                ContextCompat.getDrawable(bottomMenu.context, it)
                            }
                        }
                    })
            }

        }

        private fun findMenuIconUrl(items: List<ConfigItem>): String {
            // Searches the whole list, not only the first four, so a "toMenu" item in a later
            // position still supplies the icon; with no match the URL is empty.
            return items.firstOrNull { it.action == "toMenu" }?.iconUrl ?: ""
        }

        private fun String?.takeBeforeSpace(): String {
            return this?.substringBefore(' ') ?: ""
        }
    }

}
