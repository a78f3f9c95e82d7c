/*
 * Builds a PhoneBookLocalSource from Preferences and AppDatabase, each taken from its own
 * Provider. The static create only forwards to the constructor.
 */
package com.quanenix.box.ui.facelift.phonebook.source.local;

import com.quanenix.box.AppDatabase;
import com.quanenix.box.util.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PhoneBookLocalSourceFactory implements Factory<PhoneBookLocalSource> {
    private final Provider<Preferences> preferencesProvider;
    private final Provider<AppDatabase> databaseProvider;

    public PhoneBookLocalSourceFactory(Provider<Preferences> preferencesProvider, Provider<AppDatabase> databaseProvider) {
        this.preferencesProvider = preferencesProvider;
        this.databaseProvider = databaseProvider;
    }

    public static PhoneBookLocalSourceFactory create(Provider<Preferences> preferencesProvider, Provider<AppDatabase> databaseProvider) {
        return new PhoneBookLocalSourceFactory(preferencesProvider, databaseProvider);
    }

    /**
     * Each call makes a new local source. Two sources see the same saved phone book only when
     * their providers give the same database and preferences.
     */
    @Override
    public PhoneBookLocalSource get() {
        return new PhoneBookLocalSource(preferencesProvider.get(), databaseProvider.get());
    }
}
