/*
 * Checks the login screen against the test server. The button is enabled only when both fields are
 * filled, and a wrong password brings the server's message. A sign-in starts the activity that the
 * user's role selects and stores the Basic token.
 */
package com.quanenix.box.ui.facelift.auth.login

import com.quanenix.box.*
import com.quanenix.box.data.repository.Repository
import com.quanenix.box.ui.disp.DispActivity
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.splash.*
import com.quanenix.box.util.Preferences
import com.quanenix.innovaciya.R
import okhttp3.Credentials
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun signInNeedsBothFieldsRefusesBadCredentialsAndOpensTheRolesScreen() {
        val screen = startSignedOut(R.id.btnStartLogin).await<LoginFragment>()
        val button = screen.requireView().findViewById<android.view.View>(R.id.btnLogin)
        screen.type(R.id.loginInput, "ivan@example.com")
        // The login alone keeps the button disabled, and any password text then enables it.
        assertFalse(button.isEnabled)
        screen.type(R.id.passInput, "wrong")
        assertTrue(button.isEnabled)
        button.performClick()
        assertEquals("Неверный логин или пароль", screen.errorShown())

        // The result is compared with activity class names, so the role decides which activity the
        // sign-in opens.
        assertEquals(DispActivity::class.java.name, screen.signIn("disp@example.com", "disp123"))
        // DispActivity stays open when started with that user stored.
        assertFalse(Robolectric.buildActivity(DispActivity::class.java).setup().get().isFinishing)
        assertEquals(MainActivity::class.java.name, screen.signIn("ivan@example.com", "secret1"))
        val profile = Repository(Preferences(RuntimeEnvironment.getApplication()))
        // The stored token equals OkHttp's Basic credentials for the second login, so the last
        // sign-in replaces the first.
        assertEquals(Credentials.basic("ivan@example.com", "secret1"), profile.getToken())
    }
}
