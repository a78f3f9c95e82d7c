/*
 * Lists messages held by an activity-scoped view model and opens the detail screen for a tapped
 * row. Once the view exists, the fragment observes the list and the loading flag and switches
 * between a progress view, the list and an empty placeholder. Pull-to-refresh and row taps call
 * back into the same view model, and the tapped message goes to the detail screen in a bundle
 * under the key that screen reads.
 */
package com.quanenix.box.ui.facelift.messages.list

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.base.BaseFragment
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.pojo.Message
import com.quanenix.innovaciya.R
import kotlinx.android.synthetic.main.fragment_messages.*
import javax.inject.Inject

class MessagesFragment : BaseFragment<MessagesViewModel>(R.layout.fragment_messages) {
	@Inject
	lateinit var viewModelFactory: ViewModelFactory

	private val adapter = MessageListAdapter { showMessageDetail(it) }

	private fun setLoading(loading: Boolean) {
		// The swipe indicator is always stopped, because the progress view shows loading instead.
		refreshLayout.isRefreshing = false
		progress.visibility = if (loading) View.VISIBLE else View.GONE
		messagesList.visibility = if (loading) View.GONE else View.VISIBLE
		if (loading) emptyMessage.visibility = View.GONE
	}

	private fun refreshMessages() {
		createViewModel().loadMessages()
	}

	override fun createViewModel(): MessagesViewModel {
		// The view model is scoped to the activity, so every call returns the same instance and it
		// outlives this fragment's view.
		return ViewModelProvider(requireActivity(), viewModelFactory)
			.get(MessagesViewModel::class.java)
	}

	override fun inject(appComponent: AppComponent) {
		appComponent.inject(this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		messagesToolbar.setNavigationOnClickListener { findNavController().navigateUp() }
		messagesList.adapter = adapter
		refreshLayout.setOnRefreshListener { refreshMessages() }

		createViewModel().apply {
			getMessages().observe(viewLifecycleOwner, Observer { showMessages(it) })
			getMessagesLoading().observe(viewLifecycleOwner, Observer { setLoading(it) })
		}
	}

	private fun showMessageDetail(message: Message) {
		// The adapter calls this before it sets read to 1, so markAsRead still sees the unread
		// value.
		createViewModel().markAsRead(message)
		findNavController().navigate(R.id.messageDetailFragment, bundleOf("message_key" to message))
	}

	private fun showMessages(messages: List<Message>) {
		// An empty list clears the rows and shows the placeholder.
		if (messages.isEmpty()) {
			adapter.submitList(messages)
			emptyMessage.visibility = View.VISIBLE
		} else {
			emptyMessage.visibility = View.GONE
			adapter.submitList(messages)
		}
	}

	override fun onDestroyView() {
		// The adapter outlives the view, so it is detached here to drop its link to the destroyed
		// RecyclerView.
		messagesList.adapter = null
		super.onDestroyView()
	}
}
