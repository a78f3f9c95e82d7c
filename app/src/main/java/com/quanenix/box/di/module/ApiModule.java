/*
 * Dagger Factory that yields a NetworkApi by passing a Repository to
 * NetworkModule.createRepository. The Repository is taken from its provider only when get() runs,
 * not when the factory is built.
 */
package com.quanenix.box.di.module;

import com.quanenix.box.data.repository.Repository;
import com.quanenix.box.di2.NetworkModule;
import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Builds the main API, authorised through the profile of the repository. */
public final class ApiModule implements Factory<NetworkApi> {
    private final NetworkModule module;
    private final Provider<Repository> repositoryProvider;

    public ApiModule(NetworkModule module, Provider<Repository> repositoryProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
    }

    public static ApiModule create(NetworkModule module, Provider<Repository> repositoryProvider) {
        return new ApiModule(module, repositoryProvider);
    }

    /**
     * No caching here: every call asks the provider again and runs the module method anew.
     */
    @Override
    public NetworkApi get() {
        return module.createRepository(repositoryProvider.get());
    }
}
