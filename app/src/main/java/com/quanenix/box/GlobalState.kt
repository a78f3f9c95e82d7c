/*
 * Application subclass that, in onCreate, publishes itself through a static accessor, builds the
 * app-wide DaggerAppComponent over a DatabaseModule tied to this context, and initialises
 * StyleRepository. Both getInstance() and appComponent are lateinit, so reading either before
 * onCreate has run throws.
 */
package com.quanenix.box

import android.app.Application
import com.quanenix.box.data.repository.Repository
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.DaggerAppComponent
import com.quanenix.box.di2.DatabaseModule
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.models.User
import com.quanenix.box.util.Preferences

class GlobalState : Application() {

    lateinit var appComponent: AppComponent

    /**
     * The signed-in user, read from the stored profile on every access; null when signed out.
     */
    val client: User?
        get() = Repository(Preferences(this)).getUser()

    override fun onCreate() {
        super.onCreate()
        // Set before the component is built, so code reached while building it or inside
        // StyleRepository.init can already call getInstance().
        instance = this
        appComponent = DaggerAppComponent.builder().databaseModule(DatabaseModule(this)).build()
        StyleRepository.init(this)
    }

    companion object {
        private lateinit var instance: GlobalState

        @JvmStatic
        fun getInstance(): GlobalState = instance
    }
}
