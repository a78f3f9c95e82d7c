/*
 * A Robolectric test used as a launcher rather than a check. It asserts nothing and only prints
 * the server url, the activity and screen class names, and every visible non-empty text.
 */
package com.quanenix.box

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.innovaciya.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the program (the README's start command; surefire does not pick it up by default): the
 * backend stand-in, then SplashActivity as Android would, run to its first screen, whose texts it prints.
 */
@RunWith(RobolectricTestRunner::class)
class StartRunner {
    @get:Rule val backend = TestBackend()

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val navHost = activity.findViewById<View>(R.id.authNavHost)
        // Polls for up to 15 seconds because the splash waits on network calls running on other
        // threads. A visible authNavHost marks that the first screen is in place.
        idleUntil(15000) { navHost.visibility == View.VISIBLE }
        // The screen is the nav host's current destination; the !! fails the run if none is set.
        val screen = activity.screen!!
        println("Backend stand-in: ${System.getProperty("quanenix.server.url")}")
        println("Screen: ${activity.javaClass.simpleName} > ${screen.javaClass.simpleName}")
        // Walks the view tree depth first and skips invisible or gone subtrees entirely, so texts
        // inside hidden parents are never printed.
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) println("  ${v.javaClass.simpleName}: ${v.text}")
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
    }
}
