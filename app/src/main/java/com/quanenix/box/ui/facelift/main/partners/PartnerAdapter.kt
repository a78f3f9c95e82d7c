/*
 * Renders partner items as RecyclerView rows. Submitted lists are diffed with PartnerDiffCallback,
 * and row taps are forwarded to the clickListener passed to the constructor. Each bind sets the
 * title and loads the image through Glide with rounded corners and full disk caching. It also logs
 * a show_partner analytics event.
 */
package com.quanenix.box.ui.facelift.main.partners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.quanenix.box.pojo.PartnerItem
import com.quanenix.innovaciya.R

class PartnerAdapter(
        private val clickListener: (PartnerItem) -> Unit
) : ListAdapter<PartnerItem, PartnerAdapter.PartnerViewHolder>(diffCallback) {

    companion object {

        /**
         * One stateless callback shared by every adapter instance.
         */
        val diffCallback = PartnerDiffCallback()
    }

    override fun onBindViewHolder(holder: PartnerViewHolder, position: Int) = holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        val view = layoutInflater.inflate(R.layout.main_parnter_item, parent, false)

        return PartnerViewHolder(view)
    }

    /**
     * Inner, so the click listener can reach getItem and clickListener of the enclosing adapter.
     */
    inner class PartnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // Set once per holder. The item is looked up when the click happens, so it matches
            // whatever the holder was last bound to; a row without a position ignores the tap.
            itemView.setOnClickListener { if (adapterPosition != RecyclerView.NO_POSITION) clickListener(getItem(adapterPosition)) }
        }

        fun bind(partner: PartnerItem) {

            itemView.run {
                findViewById<TextView>(R.id.mainPartnerTitle).text = partner.name

                // The corner radius comes from a dimension resource in pixels, truncated by toInt.
                // DiskCacheStrategy.ALL keeps both the source image and the transformed image on
                // disk.
                Glide.with(context)
                        .load(partner.imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(context.resources.getDimension(R.dimen.photo_corner_radius).toInt())))
                        .into(findViewById<ImageView>(R.id.mainPartnerImg))
            }

            // Runs on every bind, not once per partner, so a row scrolled back into view or
            // rebound after a content change logs the event again.
            trackPartnerShown(partner.name, partner.id)
        }

        private fun trackPartnerShown(title: String, partnerId: Long) {
            // The bundle carries a fixed app_name value, the partner title and its Long id.
            Firebase.analytics.logEvent("show_partner", bundleOf(
                    "app_name" to "innovati",
                    "partner_title" to title,
                    "partner_id" to partnerId
            ))
        }
    }

    /**
     * The same id is the same item; its contents change with a new name or image, and the row is
     * rebound.
     */
    class PartnerDiffCallback : DiffUtil.ItemCallback<PartnerItem>() {

        override fun areItemsTheSame(oldItem: PartnerItem, newItem: PartnerItem) =
                oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: PartnerItem, newItem: PartnerItem) =
                oldItem.id == newItem.id && oldItem.name == newItem.name && oldItem.imgUrl == newItem.imgUrl
    }
}
