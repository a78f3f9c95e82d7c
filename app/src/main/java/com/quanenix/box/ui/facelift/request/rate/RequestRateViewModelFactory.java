/*
 * Builds a RequestRateViewModel from a NetworkApi taken from its Provider. The static create only
 * forwards to the constructor.
 */
package com.quanenix.box.ui.facelift.request.rate;

import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RequestRateViewModelFactory implements Factory<RequestRateViewModel> {
    private final Provider<NetworkApi> apiProvider;

    public RequestRateViewModelFactory(Provider<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static RequestRateViewModelFactory create(Provider<NetworkApi> apiProvider) {
        return new RequestRateViewModelFactory(apiProvider);
    }

    /**
     * Every call gives a new view model and asks the provider again for its NetworkApi.
     */
    @Override
    public RequestRateViewModel get() {
        return new RequestRateViewModel(apiProvider.get());
    }
}
