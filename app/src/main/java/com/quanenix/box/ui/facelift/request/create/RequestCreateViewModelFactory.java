/*
 * Builds a RequestCreateViewModel from a NetworkApi and a ProfileManager, each taken from its own
 * Provider. The static create only forwards to the constructor. The providers are kept as they are
 * and first read in get().
 */
package com.quanenix.box.ui.facelift.request.create;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RequestCreateViewModelFactory implements Factory<RequestCreateViewModel> {
    private final Provider<NetworkApi> apiProvider;
    private final Provider<ProfileManager> profileManagerProvider;

    public RequestCreateViewModelFactory(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        this.apiProvider = apiProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static RequestCreateViewModelFactory create(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        return new RequestCreateViewModelFactory(apiProvider, profileManagerProvider);
    }

    /**
     * Each call makes a new view model and asks both providers again, so whether instances are
     * shared depends on the providers' bindings.
     */
    @Override
    public RequestCreateViewModel get() {
        return new RequestCreateViewModel(apiProvider.get(), profileManagerProvider.get());
    }
}
