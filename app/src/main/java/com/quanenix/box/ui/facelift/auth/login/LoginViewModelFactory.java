/*
 * Dagger factory for LoginViewModel. Each get() pulls a NetworkApi and a ProfileManager from their
 * providers at that moment, not when the factory is built, and returns a new view model. The api
 * comes first, both in this constructor and in the call to LoginViewModel's.
 */
package com.quanenix.box.ui.facelift.auth.login;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginViewModelFactory implements Factory<LoginViewModel> {
    private final Provider<NetworkApi> apiProvider;
    private final Provider<ProfileManager> profileManagerProvider;

    public LoginViewModelFactory(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        this.apiProvider = apiProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static LoginViewModelFactory create(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        return new LoginViewModelFactory(apiProvider, profileManagerProvider);
    }

    @Override
    public LoginViewModel get() {
        return new LoginViewModel(apiProvider.get(), profileManagerProvider.get());
    }
}
