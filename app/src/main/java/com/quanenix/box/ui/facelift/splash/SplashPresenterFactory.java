package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.data.service.GlobalSettings;
import com.quanenix.box.util.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SplashPresenterFactory implements Factory<SplashPresenter> {
    private final Provider<Preferences> utilProvider;
    private final Provider<GlobalSettings> settingsProvider;
    private final Provider<ProfileManager> profileManagerProvider;

    public SplashPresenterFactory(Provider<Preferences> utilProvider, Provider<GlobalSettings> settingsProvider, Provider<ProfileManager> profileManagerProvider) {
        this.utilProvider = utilProvider;
        this.settingsProvider = settingsProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static SplashPresenterFactory create(Provider<Preferences> utilProvider, Provider<GlobalSettings> settingsProvider, Provider<ProfileManager> profileManagerProvider) {
        return new SplashPresenterFactory(utilProvider, settingsProvider, profileManagerProvider);
    }

    @Override
    public SplashPresenter get() {
        return new SplashPresenter(utilProvider.get(), settingsProvider.get(), profileManagerProvider.get());
    }
}
