package com.quanenix.box.ui.facelift.splash

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.quanenix.box.idleUntil
import com.quanenix.box.ui.facelift.view.ErrorDialog
import com.quanenix.innovaciya.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app signed out and taps [startButton] of the start screen. */
fun startSignedOut(startButton: Int): SplashActivity {
    val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    activity.screen<StartFragment>().click(startButton)
    return activity
}

/** Waits until the sign-in graph shows a [T]. */
inline fun <reified T : Fragment> SplashActivity.screen(): T {
    val host = supportFragmentManager.findFragmentById(R.id.authNavHost)!!
    idleUntil { host.childFragmentManager.primaryNavigationFragment.let { it is T && it.view != null } }
    return host.childFragmentManager.primaryNavigationFragment as T
}

fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

fun Fragment.click(id: Int) = requireView().findViewById<TextView>(id).performClick()

/** Waits for the activity this screen starts. */
fun Fragment.nextStarted(): Intent {
    val activity = shadowOf(requireActivity())
    idleUntil { activity.peekNextStartedActivity() != null }
    return activity.nextStartedActivity
}

/** Signs in on the login screen; returns the class name of the activity started next. */
fun Fragment.signIn(login: String, password: String): String {
    type(R.id.loginInput, login)
    type(R.id.passInput, password)
    click(R.id.btnLogin)
    return nextStarted().component!!.className
}

/** Waits for the screen's error dialog, closes it and returns its text. */
fun Fragment.errorShown(): String {
    var dialog: AlertDialog? = null
    idleUntil {
        dialog = (childFragmentManager.findFragmentByTag("TAG") as? ErrorDialog)?.dialog as? AlertDialog
        dialog?.isShowing == true
    }
    val text = dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
    dialog!!.dismiss()
    idleUntil { childFragmentManager.findFragmentByTag("TAG") == null }
    return text
}
