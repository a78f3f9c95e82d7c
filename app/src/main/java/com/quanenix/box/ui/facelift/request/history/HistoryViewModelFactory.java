/*
 * Builds a HistoryViewModel from a NetworkApi taken from its Provider. The static create only
 * forwards to the constructor.
 */
package com.quanenix.box.ui.facelift.request.history;

import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class HistoryViewModelFactory implements Factory<HistoryViewModel> {
    private final Provider<NetworkApi> apiProvider;

    public HistoryViewModelFactory(Provider<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static HistoryViewModelFactory create(Provider<NetworkApi> apiProvider) {
        return new HistoryViewModelFactory(apiProvider);
    }

    /**
     * Every call gives a new view model and asks the provider again for its NetworkApi.
     */
    @Override
    public HistoryViewModel get() {
        return new HistoryViewModel(apiProvider.get());
    }
}
