/*
 * Builds a Repository for dependency injection: each get() fetches Preferences from the stored
 * provider and passes it to a freshly constructed Repository, with no caching here.
 */
package com.quanenix.box.data.repository;

import com.quanenix.box.util.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RepositoryProvider implements Factory<Repository> {
    private final Provider<Preferences> preferencesProvider;

    public RepositoryProvider(Provider<Preferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static RepositoryProvider create(Provider<Preferences> preferencesProvider) {
        return new RepositoryProvider(preferencesProvider);
    }

    /**
     * Static construction path that get() delegates to, so the Repository is built in one place.
     */
    public static Repository createRepository(Preferences preferences) {
        return new Repository(preferences);
    }

    @Override
    public Repository get() {
        return createRepository(preferencesProvider.get());
    }
}
