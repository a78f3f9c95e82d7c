/*
 * Dagger factory for MenuViewModel. Each get() pulls a GlobalSettings and a ProfileManager from
 * their providers and passes them, settings first, to a new view model. create only wraps the
 * constructor, and nothing is resolved until get() is called.
 */
package com.quanenix.box.ui.facelift.menu;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.data.service.GlobalSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MenuViewModelFactory implements Factory<MenuViewModel> {
    private final Provider<GlobalSettings> settingsProvider;
    private final Provider<ProfileManager> profileManagerProvider;

    public MenuViewModelFactory(Provider<GlobalSettings> settingsProvider, Provider<ProfileManager> profileManagerProvider) {
        this.settingsProvider = settingsProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static MenuViewModelFactory create(Provider<GlobalSettings> settingsProvider, Provider<ProfileManager> profileManagerProvider) {
        return new MenuViewModelFactory(settingsProvider, profileManagerProvider);
    }

    @Override
    public MenuViewModel get() {
        return new MenuViewModel(settingsProvider.get(), profileManagerProvider.get());
    }
}
