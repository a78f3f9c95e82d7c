/*
 * Shared support for the Robolectric screen tests. A JUnit rule runs a BackendServer on a free
 * port and points the app at it through the quanenix.server.url system property. Helpers then sign
 * in, start activities, wait on the main looper, read and type into views, and handle dialogs.
 * Tests take the rule, call startMain or signedInMain, then navigate and call await before
 * touching views. All waiting goes through idleUntil, which keeps running main-looper work while
 * background threads talk to the server.
 */
package com.quanenix.box

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.quanenix.box.data.repository.Repository
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.main.MainFragment
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.box.ui.facelift.view.ErrorDialog
import com.quanenix.box.util.Preferences
import com.quanenix.innovaciya.R
import com.quanenix.stub.BackendServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the backend stand-in for one test and points the app's one server setting at it. */
class TestBackend : org.junit.rules.ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        // Port 0 lets the server take any free port, so repeated runs do not clash. The url is set
        // before any activity starts.
        server = BackendServer.start(0)
        System.setProperty("quanenix.server.url", "http://127.0.0.1:${server.port()}/")
    }

    /**
     * ExternalResource calls after even when the test fails, so the server is always stopped.
     */
    override fun after() = server.stop()

    /** Stores the seeded user as a sign-in would, so the app starts signed in. */
    fun signIn(login: String = "ivan@example.com", password: String = "secret1") {
        // The login goes straight to the server with OkHttp, outside the app's own network stack,
        // using a Basic header and an empty POST body.
        val request = okhttp3.Request.Builder().url("http://127.0.0.1:${server.port()}/api/login")
            .header("Authorization", okhttp3.Credentials.basic(login, password))
            .post(okhttp3.RequestBody.create(null, "")).build()
        val body = okhttp3.OkHttpClient().newCall(request).execute().body()!!.string()
        // The user in the login answer is required. A failed login leaves no user, and the !! ends
        // the test here.
        val user = com.google.gson.Gson().fromJson(body, com.quanenix.box.pojo.EnterResponse::class.java).user!!
        // A fresh Repository over the same application writes to the same preferences file the app
        // reads, so activities started afterwards find the stored user.
        Repository(Preferences(RuntimeEnvironment.getApplication())).saveUser(user, password)
    }
}

/** Runs the main looper until [done] holds, letting io threads reach the stand-in server. */
fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
    // The deadline is wall-clock because the awaited work runs on other threads. The condition is
    // checked right after each idle, so a condition that already holds returns without sleeping.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // Throws IllegalStateException "timed out" once the deadline passes. With the default 5000
        // ms and 20 ms sleeps, that is at most about 250 polls.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** MainActivity started for the seeded user (or the one given), as a sign-in leaves it. */
fun signedInMain(backend: TestBackend, login: String = "ivan@example.com", password: String = "secret1"): MainActivity {
    backend.signIn(login, password)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Signs in, starts at SplashActivity and opens the MainActivity it starts, on the main screen. */
fun startMain(backend: TestBackend): MainActivity {
    backend.signIn()
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    // Waiting for the splash to finish makes nextStartedActivity hold the intent it launched.
    // MainActivity is then built from that intent, as Android would build it.
    idleUntil { splash.isFinishing }
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        .also { it.await<MainFragment>() }
}

/** The screen shown in the activity's nav host. */
val FragmentActivity.screen: Fragment?
    get() = supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

/** Waits until the activity's nav host shows a [T] with its view, and returns it. */
inline fun <reified T : Fragment> FragmentActivity.await(): T {
    // Waits for both the type and a created view, so callers can use requireView right away.
    idleUntil { (screen as? T)?.view != null }
    return screen as T
}

/** The text shown in the TextView (or field) with this id. */
fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * setText on an EditText fires its text watchers, as typing would.
 */
fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

/**
 * performClick runs the click listener at once; any work it posts still needs idleUntil.
 */
fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

/** Waits for the screen's error dialog, closes it (which may also leave the screen) and returns its text. */
fun Fragment.errorShown(): String {
    var dialog: AlertDialog? = null
    idleUntil {
        // The ErrorDialog is looked up by the tag TAG in the fragment's child manager. The wait
        // ends when its AlertDialog is showing.
        dialog = (childFragmentManager.findFragmentByTag("TAG") as? ErrorDialog)?.dialog as? AlertDialog
        dialog?.isShowing == true
    }
    val text = dialog!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
    dialog!!.dismiss()
    // Dismissing may make the screen navigate away. The wait therefore ends either when the
    // fragment is detached or when the dialog fragment is gone, so a following errorShown cannot
    // find this same dialog.
    idleUntil { !isAdded || childFragmentManager.findFragmentByTag("TAG") == null }
    return text
}

/** Presses the positive button of the latest MaterialDialog. */
fun confirmDialog() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

/** Refreshes the screen as a pull on its refreshLayout would. */
fun Activity.pullToRefresh() {
    // The listener is read by reflection from the private mListener field and called directly,
    // because setRefreshing does not call it.
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(findViewById(R.id.refreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
