/*
 * Fills one news list row from a News item: the date and title go into text views, and the
 * thumbnail loads through Glide with full disk caching, rounded left corners and an error drawable
 * when loading fails.
 */
package com.quanenix.box.ui.facelift.news.list.newsitem

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.quanenix.box.pojo.News
import com.quanenix.innovaciya.R

class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Read from resources on each access, so it follows the current configuration.
     */
    private val cornerRadius: Float
        get() = itemView.context.resources.getDimension(R.dimen.photo_corner_radius)

    /**
     * Looks up each child view by id on every call rather than caching it, so the row layout must
     * contain newsDate, newsTitle and newsThumb.
     */
    fun bind(item: News) {
        with(itemView) {
            findViewById<AppCompatTextView>(R.id.newsDate).text = item.date
            findViewById<AppCompatTextView>(R.id.newsTitle).text = item.title
            // GranularRoundedCorners takes top-left, top-right, bottom-right, bottom-left, so only
            // the left corners are rounded.
            Glide.with(context)
                .load(item.thumb)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(GranularRoundedCorners(cornerRadius, 0F, 0F, cornerRadius))
                .error(R.drawable.ic_news_error)
                .into(findViewById<ImageView>(R.id.newsThumb))
        }
    }
}
