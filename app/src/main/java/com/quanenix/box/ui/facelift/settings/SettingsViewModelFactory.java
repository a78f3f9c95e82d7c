/*
 * Builds a SettingsViewModel from a NetworkApi and a ProfileManager, each taken from its own
 * Provider. The static create only forwards to the constructor.
 */
package com.quanenix.box.ui.facelift.settings;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {
    private final Provider<NetworkApi> apiProvider;
    private final Provider<ProfileManager> profileManagerProvider;

    public SettingsViewModelFactory(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        this.apiProvider = apiProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static SettingsViewModelFactory create(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        return new SettingsViewModelFactory(apiProvider, profileManagerProvider);
    }

    /**
     * Each call makes a new view model, which reads the signed-in user from the ProfileManager in
     * its init block. Whether view models share that manager depends on the provider's binding.
     */
    @Override
    public SettingsViewModel get() {
        return new SettingsViewModel(apiProvider.get(), profileManagerProvider.get());
    }
}
