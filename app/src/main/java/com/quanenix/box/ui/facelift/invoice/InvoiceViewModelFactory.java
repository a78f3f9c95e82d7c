/*
 * Dagger factory for InvoiceViewModel. Each get() pulls a ProfileManager and a NetworkApi from
 * their providers and passes them, ProfileManager first, to a new view model. Nothing is resolved
 * when the factory is built; only the providers are stored.
 */
package com.quanenix.box.ui.facelift.invoice;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InvoiceViewModelFactory implements Factory<InvoiceViewModel> {
    private final Provider<ProfileManager> profileManagerProvider;
    private final Provider<NetworkApi> apiProvider;

    public InvoiceViewModelFactory(Provider<ProfileManager> profileManagerProvider, Provider<NetworkApi> apiProvider) {
        this.profileManagerProvider = profileManagerProvider;
        this.apiProvider = apiProvider;
    }

    public static InvoiceViewModelFactory create(Provider<ProfileManager> profileManagerProvider, Provider<NetworkApi> apiProvider) {
        return new InvoiceViewModelFactory(profileManagerProvider, apiProvider);
    }

    @Override
    public InvoiceViewModel get() {
        return new InvoiceViewModel(profileManagerProvider.get(), apiProvider.get());
    }
}
