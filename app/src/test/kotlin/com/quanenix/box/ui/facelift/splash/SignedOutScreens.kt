/*
 * Helpers for the signed-out flow. startSignedOut builds SplashActivity and taps a start-screen
 * button, nextStarted waits until the fragment's activity starts another activity and takes that
 * intent, and signIn submits the login form and names the activity that came next.
 */
package com.quanenix.box.ui.facelift.splash

import android.content.Intent
import androidx.fragment.app.Fragment
import com.quanenix.box.await
import com.quanenix.box.click
import com.quanenix.box.idleUntil
import com.quanenix.box.type
import com.quanenix.innovaciya.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app signed out and taps [startButton] of the start screen. */
fun startSignedOut(startButton: Int): SplashActivity {
    val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    activity.await<StartFragment>().click(startButton)
    return activity
}

/** Waits for the activity this screen starts. */
fun Fragment.nextStarted(): Intent {
    val activity = shadowOf(requireActivity())
    idleUntil { activity.peekNextStartedActivity() != null }
    // peek only waits. Taking the intent here means a later call waits for a new start.
    return activity.nextStartedActivity
}

/** Signs in on the login screen; returns the class name of the activity started next. */
fun Fragment.signIn(login: String, password: String): String {
    type(R.id.loginInput, login)
    type(R.id.passInput, password)
    click(R.id.btnLogin)
    return nextStarted().component!!.className
}
