/*
 * Dagger factory for PushTokenViewModel. Each get() takes a GlobalSettings and a NetworkApi from
 * their providers and passes them, settings first, to a new view model. Only the providers are
 * stored, so both dependencies are resolved anew on every call.
 */
package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.service.GlobalSettings;
import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PushTokenViewModelFactory implements Factory<PushTokenViewModel> {
    private final Provider<GlobalSettings> settingsProvider;
    private final Provider<NetworkApi> apiProvider;

    public PushTokenViewModelFactory(Provider<GlobalSettings> settingsProvider, Provider<NetworkApi> apiProvider) {
        this.settingsProvider = settingsProvider;
        this.apiProvider = apiProvider;
    }

    public static PushTokenViewModelFactory create(Provider<GlobalSettings> settingsProvider, Provider<NetworkApi> apiProvider) {
        return new PushTokenViewModelFactory(settingsProvider, apiProvider);
    }

    @Override
    public PushTokenViewModel get() {
        return new PushTokenViewModel(settingsProvider.get(), apiProvider.get());
    }
}
