package com.quanenix.box.data.repository;

import com.quanenix.box.util.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory with no caching. Every get() builds a new Repository, each wrapping whatever
 * Preferences the provider returns at that moment.
 */
public final class RepositoryProvider implements Factory<Repository> {
    private final Provider<Preferences> utilProvider;

    public RepositoryProvider(Provider<Preferences> utilProvider) {
        this.utilProvider = utilProvider;
    }

    public static RepositoryProvider create(Provider<Preferences> utilProvider) {
        return new RepositoryProvider(utilProvider);
    }

    public static Repository createRepository(Preferences util) {
        return new Repository(util);
    }

    @Override
    public Repository get() {
        return createRepository(utilProvider.get());
    }
}
