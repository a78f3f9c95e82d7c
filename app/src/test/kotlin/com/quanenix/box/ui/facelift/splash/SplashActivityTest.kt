/*
 * Checks where SplashActivity sends a user. A signed-out user gets the auth host showing
 * StartFragment; a signed-in user is sent to MainActivity or DispActivity by role before the
 * splash finishes; when the server is unreachable, the main screen shows the server error and
 * finishes.
 */
package com.quanenix.box.ui.facelift.splash

import androidx.fragment.app.FragmentContainerView
import com.quanenix.box.TestBackend
import com.quanenix.box.await
import com.quanenix.box.errorShown
import com.quanenix.box.idleUntil
import com.quanenix.box.screen
import com.quanenix.box.startMain
import com.quanenix.box.ui.disp.DispActivity
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.innovaciya.R
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun signedOutUserSeesTheStartScreen() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val host = activity.findViewById<FragmentContainerView>(R.id.authNavHost)
        idleUntil { host.visibility == android.view.View.VISIBLE }
        activity.await<StartFragment>()
    }

    @Test
    fun signedInUserLandsOnTheActivityOfTheirRole() {
        listOf(Triple("ivan@example.com", "secret1", MainActivity::class), Triple("disp@example.com", "disp123", DispActivity::class)).forEach { (login, password, target) ->
            backend.signIn(login, password)
            val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // Finishing marks that routing is done, so the started activity can be read.
            idleUntil { activity.isFinishing }
            assertEquals(target.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun failedLoadShowsTheServerErrorOnTheMainScreen() {
        val dead = MockWebServer().apply { start() }
        // The URL points at a port that a server just held and then gave up, so nothing is
        // listening there when the app loads.
        System.setProperty("quanenix.server.url", dead.url("/").toString())
        dead.shutdown()
        val main = startMain(backend)
        assertEquals(main.getString(R.string.server_error_try_later), main.screen!!.errorShown())
        assertTrue(main.isFinishing)
    }
}
