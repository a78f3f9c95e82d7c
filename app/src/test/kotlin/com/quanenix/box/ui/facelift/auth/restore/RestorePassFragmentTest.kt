/*
 * Walks through password recovery. The forgot-password button on login checks the login field, and
 * the login is then stored with a code in the profile. While the code is pending, reopening login
 * leads back to the restore screen. A wrong code and a mismatched repeat are refused, and the new
 * password then signs in.
 */
package com.quanenix.box.ui.facelift.auth.restore

import com.quanenix.box.*
import com.quanenix.box.data.repository.Repository
import com.quanenix.box.ui.facelift.auth.login.LoginFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.splash.*
import com.quanenix.box.util.Preferences
import com.quanenix.innovaciya.R
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RestorePassFragmentTest {
    @get:Rule val backend = TestBackend()

    @Test
    fun recoveredPasswordSignsIn() {
        val app = RuntimeEnvironment.getApplication()
        val profile = Repository(Preferences(app))
        // Presses a button and expects exactly that error message, which errorShown then closes.
        fun refused(screen: androidx.fragment.app.Fragment, button: Int, message: Int) {
            screen.click(button)
            assertEquals(app.getString(message), screen.errorShown())
        }
        val activity = startSignedOut(R.id.btnStartLogin)
        val login = activity.await<LoginFragment>()
        // An empty login gives enter_login, and a value that is not an email gives short_email.
        refused(login, R.id.btnForgotPass, R.string.enter_login)
        login.type(R.id.loginInput, "ivan")
        refused(login, R.id.btnForgotPass, R.string.short_email)
        login.type(R.id.loginInput, "ivan@example.com")
        login.click(R.id.btnForgotPass)
        activity.await<RestorePassFragment>()
        // Reads the login and the numeric code the app stored, so the test can type the right
        // code.
        val (who, code) = profile.getRestoreData()
        assertEquals("ivan@example.com", who)

        // While the code is pending, the next opening of the login screen leads to the restore screen.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.await<LoginFragment>()
        activity.onBackPressedDispatcher.onBackPressed()
        activity.await<StartFragment>().click(R.id.btnStartLogin)
        val restore = activity.await<RestorePassFragment>()
        // code + 1 always differs from the stored code, so it must be refused.
        restore.type(R.id.codeInput, (code + 1).toString())
        restore.type(R.id.passInput, "fresh77")
        restore.type(R.id.passInputAgain, "fresh77")
        refused(restore, R.id.btnRestorePass, R.string.wrong_forgot_code)
        restore.type(R.id.codeInput, code.toString())
        restore.type(R.id.passInputAgain, "fresh78")
        // With the code now right, the differing repeat is what fails.
        refused(restore, R.id.btnRestorePass, R.string.wrong_retype_password)
        restore.type(R.id.passInputAgain, "fresh77")
        restore.click(R.id.btnRestorePass)
        // A finished restore resets the stored data to an empty login and code 0, which marks
        // success before the dialog is checked.
        idleUntil { profile.getRestoreData() == Pair("", 0L) }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Confirming the dialog leads back to the login screen.
        confirmDialog()

        assertEquals(MainActivity::class.java.name, activity.await<LoginFragment>().signIn("ivan@example.com", "fresh77"))
    }
}
