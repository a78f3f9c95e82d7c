/*
 * Turns each main-screen item into a standalone view. createView dispatches on the item's runtime
 * type to a builder that inflates a layout without a parent, fills it from the item's fields and
 * wires clicks to the router. Colors from items go through ColorParser and are skipped when
 * unparseable, which keeps the layout's defaults. "See all" buttons take their colors from
 * StyleRepository. Images load through Glide with full disk caching. The views carry LinearLayout
 * params, and unknown types and empty partner sections become a weighted empty spacer.
 */
package com.quanenix.box.ui.facelift.main.deeplink

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.quanenix.box.data.messages.MessageManager
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.buttonTextColor
import com.quanenix.box.pojo.MainScreenBigButton
import com.quanenix.box.pojo.MainScreenButtonGroup
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.pojo.MainScreenLogo
import com.quanenix.box.pojo.MainScreenNews
import com.quanenix.box.pojo.MainScreenPartners
import com.quanenix.box.ui.facelift.main.partners.PartnerAdapter
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment
import com.quanenix.box.util.setTextAndVisibility
import com.quanenix.innovaciya.R
import kotlinx.android.synthetic.main.main_screen_big_button.view.*
import kotlinx.android.synthetic.main.main_screen_button_groups.view.*
import kotlinx.android.synthetic.main.main_screen_logo.view.*
import kotlinx.android.synthetic.main.main_screen_news.view.*
import kotlinx.android.synthetic.main.main_screen_partners.view.*

class MainScreenViewFactory(
    private val context: Context,
    private val navigator: DeepLinkRouter,
    private val messageManager: MessageManager
) {


    // The else branch catches any other subtype, so an unrecognised item yields a spacer instead
    // of failing.
    fun createView(item: MainScreenItem): View {
        return when (item) {
            is MainScreenLogo -> createLogoView(item)
            is MainScreenBigButton -> createBigButtonView(item)
            is MainScreenNews -> createNewsView(item)
            is MainScreenButtonGroup -> createButtonGroupView(item)
            is MainScreenPartners -> createPartnersView(item)
            else -> createSpacerView()
        }
    }

    // Full width and content height as a base; callers override the height, weight or margins as
    // they need.
    private fun createParams() =
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)

    private fun inflate(@LayoutRes layoutId: Int): View {
        // With a null root the inflated layout's own root layout attributes are dropped, which is
        // why most builders set layoutParams explicitly.
        return View.inflate(context, layoutId, null)
    }


    private fun createPartnersView(partners: MainScreenPartners): View {
        // A null or empty partner list shows no header or "see all" button, only a spacer.
        if (partners.items.isNullOrEmpty()) return createSpacerView()

        return inflate(R.layout.main_screen_partners).apply {
            // With no style loaded this falls back to 0, a fully transparent color, whereas the
            // news section keeps the layout default in that case.
            mainScreenPartnersSeeAll.setTextColor(StyleRepository.instance?.style?.buttonTextColor() ?: 0)
            mainScreenPartnersSeeAll.setOnClickListener {
                navigator.navigateTo(R.id.partnerListFragment)
            }
            ViewCompat.setBackgroundTintList(
                mainScreenPartnersSeeAll,
                ColorStateList.valueOf(StyleRepository.instance?.style?.buttonPrimaryColor() ?: 0)
            )

            // Tapping a partner opens its detail screen with the id, name, description and image
            // URL of the tapped entry.
            mainPartnerProductList.adapter = PartnerAdapter {
                navigator.navigateWithArgs(
                    R.id.partnerDetailFragment,
                    PartnerDetailFragment.createArguments(it.id, it.name, it.description, it.imgUrl)
                )
            }.apply { submitList(partners.items) }

            // The section gets a fixed height from resources and default_margin above and below.
            layoutParams = createParams().apply {
                height = context.dimenToPx(R.dimen.main_screen_partner_section_height)
                val margin = context.dimenToPx(R.dimen.default_margin)
                setMargins(0, margin, 0, margin)
            }
        }

    }

    private fun createNewsView(news: MainScreenNews): View {
        return inflate(R.layout.main_screen_news).apply {
            mainScreenNewsHeader.text = news.title
            // One textColor covers the header, timestamp and title; if it does not parse, all
            // three keep their layout colors.
            ColorParser.parseColorOrNull(news.textColor)?.let { mainScreenNewsHeader.setTextColor(it) }
            mainScreenNewsTs.text = news.ts
            ColorParser.parseColorOrNull(news.textColor)?.let { mainScreenNewsTs.setTextColor(it) }
            ColorParser.parseColorOrNull(news.textColor)?.let { mainScreenNewsTitle.setTextColor(it) }

            mainScreenNewsSeeAll.setOnClickListener {
                navigator.navigateTo(R.id.newsListFragment)
            }
            StyleRepository.instance?.style?.buttonTextColor()?.let { mainScreenNewsSeeAll.setTextColor(it) }
            StyleRepository.instance?.style?.buttonPrimaryColor()?.let { ViewCompat.setBackgroundTintList(mainScreenNewsSeeAll, ColorStateList.valueOf(it)) }

            // The dimension is converted to whole pixels because RoundedCorners takes an int
            // radius.
            val radius = context.resources.getDimension(R.dimen.photo_corner_radius).toInt()
            Glide.with(context).load(news.thumb)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(
                            radius
                        )
                    )
                )
                .into(mainScreenNewsImg)

            // bgColor tints the overlay layer of the card; if it does not parse, the layout's
            // background is kept.
            ColorParser.parseColorOrNull(news.bgColor)?.let { mainScreenNewsToner.setBackgroundColor(it) }

            // Tapping anywhere on the card opens the detail screen with the news body under
            // "body_key".
            mainScreenNewsRoot.setOnClickListener {
                navigator.navigateWithArgs(
                    R.id.newsDetailFragment,
                    bundleOf(
                        "body_key" to news.body
                    )
                )
            }
        }
    }


    private fun createBigButtonView(button: MainScreenBigButton): View {
        val buttonItem = button.button
        return inflate(R.layout.main_screen_big_button).apply {
            ColorParser.parseColorOrNull(buttonItem.bgColor)
                ?.let { ViewCompat.setBackgroundTintList(mainScreenBigButton, ColorStateList.valueOf(it)) }
            mainScreenBigButton.text = buttonItem.title
            ColorParser.parseColorOrNull(buttonItem.textColor)
                ?.let { mainScreenBigButton.setTextColor(it) }

            // The raw action string is passed to the router, which picks the destination.
            mainScreenBigButton.setOnClickListener { navigator.navigate(buttonItem.action) }

        }

    }

    private fun createLogoView(logo: MainScreenLogo): View {
        return inflate(R.layout.main_screen_logo).apply {
            // The launcher icon is shown while the logo loads.
            Glide.with(context)
                .load(logo.iconUrl)
                .placeholder(R.mipmap.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mainScreenLogoImg)

            mainScreenLogoText.setTextAndVisibility(logo.title)

            layoutParams = createParams()
        }
    }


    private fun createButtonGroupView(group: MainScreenButtonGroup): View {
        // A plain LinearLayout is horizontal by default, so the slots sit side by side.
        return LinearLayout(context).apply {
            layoutParams = createParams()

            // There are always three slots: buttons past the third are ignored, and a missing
            // button gets a spacer with the same weight so the others keep their slot width.
            for (index in 0..2) {
                val buttonItem = group.buttons.getOrNull(index)
                if (buttonItem != null) {
                    val view = inflate(R.layout.main_screen_button_groups).apply {
                        ColorParser.parseColorOrNull(buttonItem.bgColor)
                            ?.let { root.setBackgroundColor(it) }
                        ColorParser.parseColorOrNull(buttonItem.textColor)
                            ?.let { buttonGroupItemText.setTextColor(it) }
                        buttonGroupItemText.text = buttonItem.title
                        Glide.with(context)
                            .load(buttonItem.iconUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(buttonGroupItemImg)

                        layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                context.dimenToPx(R.dimen.main_screen_button_group_height)
                            )
                                .apply {
                                    weight = 1f
                                    // Outer edges get default_margin and inner gaps a quarter
                                    // margin on each side: slot 0 gets full/quarter, slot 1
                                    // quarter/quarter and slot 2 quarter/full, with default_margin
                                    // on top and none below.
                                    val left =
                                        if (index > 0) context.dimenToPx(R.dimen.default_margin_quarter) else context.dimenToPx(R.dimen.default_margin)
                                    val right =
                                        if (index == 2) context.dimenToPx(R.dimen.default_margin) else context.dimenToPx(R.dimen.default_margin_quarter)
                                    setMargins(
                                        left,
                                        context.dimenToPx(R.dimen.default_margin),
                                        right,
                                        0
                                    )
                                }

                        // Only the notifications button shows the unread badge, using the button's
                        // text color.
                        if (buttonItem.action == "toNotifications") {
                            ColorParser.parseColorOrNull(buttonItem.textColor)
                                ?.let { unreadMessage.setTextColor(it) }
                            // A count of 3 shows "3"; 0 hides the badge; errors are ignored,
                            // leaving the badge as inflated.
                            messageManager.unreadCount().subscribe(
                                { result ->
                                    unreadMessage.visibility =
                                        if (result > 0) View.VISIBLE else View.GONE
                                    unreadMessage.text = result.toString()
                                }) {
                            }
                        }

                        // The click listener is on the whole slot view, so the icon and text both
                        // trigger the action.
                        setOnClickListener { navigator.navigate(buttonItem.action) }
                    }
                    addView(view)

                } else {
                    addView(createSpacerView())
                }

            }
        }

    }

    // An empty View with weight 1; it draws nothing and only takes up space in its parent.
    private fun createSpacerView(): View {
        return View(context).apply {
            layoutParams = createParams().apply {
                weight = 1f
            }
        }
    }

    private fun Context.dimenToPx(@DimenRes id: Int): Int {
        // getDimension returns pixels as a float and toInt truncates, so 10.5px becomes 10.
        return resources.getDimension(id).toInt()
    }
}
