/*
 * Builds a PartnerListViewModel from a NetworkApi taken from its Provider. The static create only
 * forwards to the constructor.
 */
package com.quanenix.box.ui.facelift.partner.list;

import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PartnerListViewModelFactory implements Factory<PartnerListViewModel> {
    private final Provider<NetworkApi> apiProvider;

    public PartnerListViewModelFactory(Provider<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static PartnerListViewModelFactory create(Provider<NetworkApi> apiProvider) {
        return new PartnerListViewModelFactory(apiProvider);
    }

    /**
     * Every call gives a new view model and asks the provider again for its NetworkApi.
     */
    @Override
    public PartnerListViewModel get() {
        return new PartnerListViewModel(apiProvider.get());
    }
}
