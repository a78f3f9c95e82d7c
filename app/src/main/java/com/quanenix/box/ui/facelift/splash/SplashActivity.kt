/*
 * Chooses the first screen. It asks SplashPresenter to load the settings, and on the answer either
 * moves on to a main screen and closes, or hides the splash and shows the sign-in host in its own
 * layout.
 */
package com.quanenix.box.ui.facelift.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.quanenix.box.GlobalState
import com.quanenix.box.data.service.Service
import com.quanenix.box.di2.ViewModelFactory
import com.quanenix.box.ui.disp.DispActivity
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.innovaciya.R
import javax.inject.Inject

/**
 * The launcher. Shows the splash while the settings load, then opens MainActivity (DispActivity for
 * other roles) for a signed-in user; a signed-out one gets the sign-in screens (auth_graph) hosted here.
 */
class SplashActivity : AppCompatActivity(R.layout.activity_splash) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /** Set by DaggerAppComponent: the app's one Service, which the presenter loads as GlobalSettings. */
    @Inject
    lateinit var service: Service

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fields are injected before the ViewModelProvider line reads viewModelFactory.
        GlobalState.getInstance().appComponent.inject(this)

        // loadSettings returns a new LiveData on each call. It is observed with this activity as
        // owner, so the answer is only delivered while the activity is started.
        ViewModelProvider(this, viewModelFactory)[SplashPresenter::class.java]
            .loadSettings()
            .observe(this) { authorized ->
                if (authorized) {
                    // The same choice as sign-in's: other roles than "appUser" get DispActivity.
                    val role = GlobalState.getInstance().client?.role
                    // A null role is not "appUser" either, so it opens DispActivity.
                    startActivity(Intent(this, if ("appUser" == role) MainActivity::class.java else DispActivity::class.java))
                    // finish removes the splash, so pressing Back on the next screen does not come
                    // back here.
                    finish()
                } else {
                    // Both views are in this layout. Hiding one and showing the other swaps the
                    // splash for the sign-in flow without starting a new activity.
                    findViewById<View>(R.id.splashContent).isVisible = false
                    findViewById<View>(R.id.authNavHost).isVisible = true
                }
            }
    }
}
