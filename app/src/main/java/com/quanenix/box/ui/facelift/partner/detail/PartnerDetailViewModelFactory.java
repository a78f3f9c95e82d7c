/*
 * Builds a PartnerDetailViewModel from a NetworkApi and a ProfileManager, each taken from its own
 * Provider. The static create is just another way to call the constructor. The factory holds the
 * providers, not their values, so nothing is resolved until get() runs.
 */
package com.quanenix.box.ui.facelift.partner.detail;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PartnerDetailViewModelFactory implements Factory<PartnerDetailViewModel> {
    private final Provider<NetworkApi> apiProvider;
    private final Provider<ProfileManager> profileManagerProvider;

    public PartnerDetailViewModelFactory(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        this.apiProvider = apiProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static PartnerDetailViewModelFactory create(Provider<NetworkApi> apiProvider, Provider<ProfileManager> profileManagerProvider) {
        return new PartnerDetailViewModelFactory(apiProvider, profileManagerProvider);
    }

    /**
     * Each call makes a new view model and asks both providers again, so whether two view models
     * share a NetworkApi or ProfileManager is decided by how those providers are bound.
     */
    @Override
    public PartnerDetailViewModel get() {
        return new PartnerDetailViewModel(apiProvider.get(), profileManagerProvider.get());
    }
}
