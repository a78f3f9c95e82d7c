/*
 * Dagger factory for RestorePassViewModel. Each get() takes a fresh NetworkApi and ProfileManager
 * from the providers and passes them, api first, to a new view model. The providers themselves are
 * stored unchanged, so nothing is resolved until get() runs.
 */
package com.quanenix.box.ui.facelift.auth.restore;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RestorePassViewModelFactory implements Factory<RestorePassViewModel> {
    private final Provider<NetworkApi> apiProvider;
    private final Provider<ProfileManager> profileManagerProvider;

    public RestorePassViewModelFactory(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        this.apiProvider = apiProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static RestorePassViewModelFactory create(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        return new RestorePassViewModelFactory(apiProvider, profileManagerProvider);
    }

    @Override
    public RestorePassViewModel get() {
        return new RestorePassViewModel(apiProvider.get(), profileManagerProvider.get());
    }
}
