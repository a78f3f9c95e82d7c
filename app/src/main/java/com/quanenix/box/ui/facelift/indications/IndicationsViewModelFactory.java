/*
 * Dagger factory for IndicationsViewModel. Each get() pulls a ProfileManager and a NetworkApi from
 * their providers and passes them to a new view model, ProfileManager first to match its
 * constructor. Swapping the provider order here would not compile, since the two types differ.
 */
package com.quanenix.box.ui.facelift.indications;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class IndicationsViewModelFactory implements Factory<IndicationsViewModel> {
    private final Provider<ProfileManager> profileManagerProvider;
    private final Provider<NetworkApi> apiProvider;

    public IndicationsViewModelFactory(Provider<ProfileManager> profileManagerProvider, Provider<NetworkApi> apiProvider) {
        this.profileManagerProvider = profileManagerProvider;
        this.apiProvider = apiProvider;
    }

    public static IndicationsViewModelFactory create(Provider<ProfileManager> profileManagerProvider, Provider<NetworkApi> apiProvider) {
        return new IndicationsViewModelFactory(profileManagerProvider, apiProvider);
    }

    @Override
    public IndicationsViewModel get() {
        return new IndicationsViewModel(profileManagerProvider.get(), apiProvider.get());
    }
}
