/*
 * Dagger Factory that hands out the AppDatabase returned by DatabaseModule.provideDatabase.
 */
package com.quanenix.box.di.module;

import com.quanenix.box.AppDatabase;
import com.quanenix.box.di2.DatabaseModule;
import dagger.internal.Factory;

public final class AppDatabaseModule implements Factory<AppDatabase> {
    private final DatabaseModule module;

    public AppDatabaseModule(DatabaseModule module) {
        this.module = module;
    }

    public static AppDatabaseModule create(DatabaseModule module) {
        return new AppDatabaseModule(module);
    }

    /**
     * Each call goes straight to the module, and this class keeps no instance of its own.
     */
    @Override
    public AppDatabase get() {
        return module.provideDatabase();
    }
}
