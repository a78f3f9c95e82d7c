/*
 * Shows one message received in the arguments under "message_key": the toolbar's navigation button
 * goes back, date and title are shown as plain text, and the body is parsed as HTML.
 */
package com.quanenix.box.ui.facelift.messages.detail

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.quanenix.box.pojo.Message
import com.quanenix.innovaciya.R
import kotlinx.android.synthetic.main.message_detail_fragment.*

class MessageDetailFragment : Fragment(R.layout.message_detail_fragment) {

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The argument is required; if it is absent, the non-null cast throws.
		val message = arguments?.getSerializable("message_key") as Message
		messageToolbar.setNavigationOnClickListener { findNavController().navigateUp() }
		messageDate.text = message.date
		messageTitle.text = message.title
		// The overload that takes a mode flag exists only from API 24; older versions use the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			messageBody.text =  Html.fromHtml(message.message, Html.FROM_HTML_MODE_COMPACT)
		} else {
			messageBody.text =  Html.fromHtml(message.message)
		}
	}
}
