/*
 * Inflates the side menu rows. Action rows get a title, tinted text and an icon loaded by Glide,
 * while link rows only show a title. Action rows report their action through the caller's
 * callback, whereas link rows always open DeepLinkRouter's confirmation dialog directly.
 */
package com.quanenix.box.ui.facelift.menu

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.quanenix.box.data.service.ConfigItem
import com.quanenix.box.ui.facelift.main.deeplink.DeepLinkRouter
import com.quanenix.box.ui.facelift.main.deeplink.IconMapper
import com.quanenix.box.util.TextViewUtils
import com.quanenix.innovaciya.R

object MenuItemViewFactory {

    fun createMenuItemView(context: Context, menuItem: ConfigItem, textColor: Int, onclick: (String?) -> Unit): View {
        // Inflated without a parent, so the root layout params are lost and are replaced below.
        val view: View =
            View.inflate(context, R.layout.side_menu_item, null)
        view.setOnClickListener { onclick(menuItem.action) }
        view.findViewById<TextView>(R.id.sideMenuTitle).text = menuItem.title
        view.findViewById<TextView>(R.id.sideMenuTitle).setTextColor(textColor)

        val icon = IconMapper.getIconRes(menuItem.action)
        Glide.with(context)
            .load(menuItem.iconUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(if (icon > 0) ContextCompat.getDrawable(context, icon) else null)
            .into(view.findViewById<ImageView>(R.id.sideMenuIcon))

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // getDimension returns pixels as a float, and toInt truncates it for the top margin that
        // spaces the rows.
        layoutParams.setMargins(
            0, context.resources.getDimension(R.dimen.default_margin).toInt(), 0, 0
        )
        view.layoutParams = layoutParams

        return view
    }

    fun createLinkItemView(context: Context, menuItem: ConfigItem): View {

        val view: View =
            View.inflate(context, R.layout.side_menu_link_item, null)
        TextViewUtils.applyText(view.findViewById<TextView>(R.id.linkItemText), "${menuItem.title}")

        view.setOnClickListener {
            // Skips the deep-link and URL validity checks done in navigate, so every link row asks
            // before opening.
            DeepLinkRouter.confirmAndOpen(context, menuItem.action.orEmpty())
        }

        return view
    }
}
