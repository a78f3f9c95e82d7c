/*
 * Builds a PhoneBookRemoteSource from a PhoneBookLocalSource and a NetworkApi, each taken from its
 * own Provider. The static create only forwards to the constructor.
 */
package com.quanenix.box.ui.facelift.phonebook.source;

import com.quanenix.box.repository.NetworkApi;
import com.quanenix.box.ui.facelift.phonebook.source.local.PhoneBookLocalSource;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PhoneBookRemoteSourceFactory implements Factory<PhoneBookRemoteSource> {
    private final Provider<PhoneBookLocalSource> localSourceProvider;
    private final Provider<NetworkApi> apiProvider;

    public PhoneBookRemoteSourceFactory(Provider<PhoneBookLocalSource> localSourceProvider, Provider<NetworkApi> apiProvider) {
        this.localSourceProvider = localSourceProvider;
        this.apiProvider = apiProvider;
    }

    public static PhoneBookRemoteSourceFactory create(Provider<PhoneBookLocalSource> localSourceProvider, Provider<NetworkApi> apiProvider) {
        return new PhoneBookRemoteSourceFactory(localSourceProvider, apiProvider);
    }

    /**
     * Each call makes a new remote source and asks both providers again. Sources built here share
     * one stored copy only if the local sources they get share a database and preferences.
     */
    @Override
    public PhoneBookRemoteSource get() {
        return new PhoneBookRemoteSource(localSourceProvider.get(), apiProvider.get());
    }
}
