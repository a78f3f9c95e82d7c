/*
 * Turns the settings load into a single yes-or-no answer about sign-in for the splash screen. The
 * preferences argument is taken but not kept.
 */
package com.quanenix.box.ui.facelift.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.base.BaseViewModel
import com.quanenix.box.data.repository.ProfileManager
import com.quanenix.box.data.service.GlobalSettings
import com.quanenix.box.util.Preferences
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Loads the server's settings before any screen shows. DaggerAppComponent hands out one presenter for
 * the whole app, so each SplashActivity asks anew through loadSettings().
 */
class SplashPresenter(
    preferences: Preferences,
    private val globalSettings: GlobalSettings,
    private val profileManager: ProfileManager
) : BaseViewModel() {

    /**
     * Once the settings are loaded (or their load failed, which the main screen reports), tells
     * whether a user is signed in.
     */
    fun loadSettings(): LiveData<Boolean> {
        // Each call makes a fresh LiveData, so each caller observes only its own load. It has no
        // value until the load emits.
        val authorized = MutableLiveData<Boolean>()
        // The value is set on the main thread, as LiveData's value setter needs. isAuthorized is
        // read at that moment, after the settings have arrived.
        addDisposable(globalSettings.loadSettings()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { authorized.value = profileManager.isAuthorized() })
        return authorized
    }
}
