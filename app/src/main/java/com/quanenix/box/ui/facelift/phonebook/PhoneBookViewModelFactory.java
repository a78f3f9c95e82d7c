/*
 * Builds a PhoneBookViewModel from a PhoneBookRemoteSource taken from its Provider. The static
 * create only forwards to the constructor.
 */
package com.quanenix.box.ui.facelift.phonebook;

import com.quanenix.box.ui.facelift.phonebook.source.PhoneBookRemoteSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PhoneBookViewModelFactory implements Factory<PhoneBookViewModel> {
    private final Provider<PhoneBookRemoteSource> remoteSourceProvider;

    public PhoneBookViewModelFactory(Provider<PhoneBookRemoteSource> remoteSourceProvider) {
        this.remoteSourceProvider = remoteSourceProvider;
    }

    public static PhoneBookViewModelFactory create(Provider<PhoneBookRemoteSource> remoteSourceProvider) {
        return new PhoneBookViewModelFactory(remoteSourceProvider);
    }

    /**
     * Each call makes a new view model and asks the provider again. Whether view models share one
     * remote source, and so one local copy, depends on that provider's binding.
     */
    @Override
    public PhoneBookViewModel get() {
        return new PhoneBookViewModel(remoteSourceProvider.get());
    }
}
