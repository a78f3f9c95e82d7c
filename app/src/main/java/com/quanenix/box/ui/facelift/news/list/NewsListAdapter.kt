/*
 * Shows News items as rows in a ListAdapter that diffs each submitted list. Items are matched by
 * id and compared for changes with equals. A row click passes the item to the listener, marks it
 * read in place and rebinds that row.
 */
package com.quanenix.box.ui.facelift.news.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.quanenix.box.pojo.News
import com.quanenix.box.ui.facelift.news.list.newsitem.NewsViewHolder
import com.quanenix.innovaciya.R

class NewsListAdapter(private val listener: (News) -> Unit) :
    ListAdapter<News, NewsViewHolder>(NewsDiffCallback) {

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.setOnClickListener {
            listener(item)
            // This changes the News object held in the current list rather than submitting a new
            // list. notifyItemChanged is needed so the row rebinds and shows the new read state.
            item.read = 1
            notifyItemChanged(position)
        }
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return NewsViewHolder(inflater.inflate(R.layout.facelift_news_item, parent, false))
    }

    companion object NewsDiffCallback : DiffUtil.ItemCallback<News>() {
        override fun areItemsTheSame(oldItem: News, newItem: News): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: News, newItem: News): Boolean {
            return oldItem == newItem
        }
    }

}
