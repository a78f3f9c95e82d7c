/*
 * Dagger factory for RegistrationViewModel. Each get() resolves a NetworkApi and a ProfileManager
 * through their providers and passes them, api first, to a new view model. create only wraps the
 * constructor, so callers may use either one.
 */
package com.quanenix.box.ui.facelift.auth.register;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RegistrationViewModelFactory implements Factory<RegistrationViewModel> {
    private final Provider<NetworkApi> apiProvider;
    private final Provider<ProfileManager> profileManagerProvider;

    public RegistrationViewModelFactory(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        this.apiProvider = apiProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static RegistrationViewModelFactory create(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        return new RegistrationViewModelFactory(apiProvider, profileManagerProvider);
    }

    @Override
    public RegistrationViewModel get() {
        return new RegistrationViewModel(apiProvider.get(), profileManagerProvider.get());
    }
}
