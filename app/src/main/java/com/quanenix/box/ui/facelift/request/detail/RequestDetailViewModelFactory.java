/*
 * Builds a RequestDetailViewModel from a NetworkApi taken from its Provider. The static create
 * only forwards to the constructor.
 */
package com.quanenix.box.ui.facelift.request.detail;

import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RequestDetailViewModelFactory implements Factory<RequestDetailViewModel> {
    private final Provider<NetworkApi> apiProvider;

    public RequestDetailViewModelFactory(Provider<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static RequestDetailViewModelFactory create(Provider<NetworkApi> apiProvider) {
        return new RequestDetailViewModelFactory(apiProvider);
    }

    /**
     * Every call gives a new view model and asks the provider again for its NetworkApi.
     */
    @Override
    public RequestDetailViewModel get() {
        return new RequestDetailViewModel(apiProvider.get());
    }
}
