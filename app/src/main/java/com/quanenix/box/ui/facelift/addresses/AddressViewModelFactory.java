/*
 * Dagger factory for AddressViewModel. Each get() asks the NetworkApi provider again and builds a
 * new view model. create is a static shorthand for the constructor.
 */
package com.quanenix.box.ui.facelift.addresses;

import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AddressViewModelFactory implements Factory<AddressViewModel> {
    private final Provider<NetworkApi> apiProvider;

    public AddressViewModelFactory(Provider<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static AddressViewModelFactory create(Provider<NetworkApi> apiProvider) {
        return new AddressViewModelFactory(apiProvider);
    }

    @Override
    public AddressViewModel get() {
        return new AddressViewModel(apiProvider.get());
    }
}
