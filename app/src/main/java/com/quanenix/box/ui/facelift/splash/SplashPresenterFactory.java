/*
 * Builds a SplashPresenter from Preferences, GlobalSettings and a ProfileManager, each taken from
 * its own Provider, and passes them to the constructor in that order. The static create only
 * forwards to the constructor.
 */
package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.data.service.GlobalSettings;
import com.quanenix.box.util.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SplashPresenterFactory implements Factory<SplashPresenter> {
    private final Provider<Preferences> preferencesProvider;
    private final Provider<GlobalSettings> settingsProvider;
    private final Provider<ProfileManager> profileManagerProvider;

    public SplashPresenterFactory(Provider<Preferences> preferencesProvider, Provider<GlobalSettings> settingsProvider, Provider<ProfileManager> profileManagerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.settingsProvider = settingsProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static SplashPresenterFactory create(Provider<Preferences> preferencesProvider, Provider<GlobalSettings> settingsProvider, Provider<ProfileManager> profileManagerProvider) {
        return new SplashPresenterFactory(preferencesProvider, settingsProvider, profileManagerProvider);
    }

    /**
     * Each call asks all three providers again and builds a new presenter. How many presenters the
     * app ends up with depends on how this factory itself is bound.
     */
    @Override
    public SplashPresenter get() {
        return new SplashPresenter(preferencesProvider.get(), settingsProvider.get(), profileManagerProvider.get());
    }
}
