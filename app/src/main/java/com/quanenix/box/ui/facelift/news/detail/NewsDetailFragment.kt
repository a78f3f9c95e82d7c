/*
 * Shows a news body, passed in the fragment arguments, as HTML in a WebView, under a toolbar whose
 * navigation icon goes back up the navigation stack. The body under "body_key" is wrapped in a
 * width=device-width viewport tag and a style that scales images to at most the view width. The
 * result is then loaded as an inline document.
 */
package com.quanenix.box.ui.facelift.news.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.quanenix.innovaciya.R

class NewsDetailFragment : Fragment(R.layout.facelift_fragment_news_detail) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.newsToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        arguments?.let { args ->
            val body = args.getString("body_key") ?: return

            view.findViewById<WebView>(R.id.newsWebView).apply {
                webChromeClient = WebChromeClient()
                with(settings) {
                    javaScriptEnabled = true

                    // With overview mode and a wide viewport, the page is scaled to fit the screen
                    // width. Pinch zoom works, but no on-screen zoom buttons are shown.
                    loadWithOverviewMode = true
                    builtInZoomControls = true
                    displayZoomControls = false
                    useWideViewPort = true
                }
                scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                isScrollbarFadingEnabled = false
                // The body is placed inside the span as raw markup, so its tags render as HTML.
                // With a null base URL, relative links and image paths in the body have no server
                // to resolve against.
                loadDataWithBaseURL(null,
                    "<meta name=\"viewport\" content=\"width=device-width\"/>" +
                            "<style>img{display: inline-block;height: auto;width: 100%;height: auto;max-width: 100%;}</style>" +
                    "<span style=\"font-family: sans-serif; font-size: 16px;\">${body}</span>", "text/html", "UTF-8", null
                )
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
