package com.quanenix.box.ui.facelift.phonebook.source.local;

import com.quanenix.box.AppDatabase;
import com.quanenix.box.util.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PhoneBookLocalSourceFactory implements Factory<PhoneBookLocalSource> {
    private final Provider<Preferences> utilProvider;
    private final Provider<AppDatabase> databaseProvider;

    public PhoneBookLocalSourceFactory(Provider<Preferences> utilProvider, Provider<AppDatabase> databaseProvider) {
        this.utilProvider = utilProvider;
        this.databaseProvider = databaseProvider;
    }

    public static PhoneBookLocalSourceFactory create(Provider<Preferences> utilProvider, Provider<AppDatabase> databaseProvider) {
        return new PhoneBookLocalSourceFactory(utilProvider, databaseProvider);
    }

    @Override
    public PhoneBookLocalSource get() {
        return new PhoneBookLocalSource(utilProvider.get(), databaseProvider.get());
    }
}
