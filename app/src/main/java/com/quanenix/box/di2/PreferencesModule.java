/*
 * Dagger Factory whose get() returns DatabaseModule.providePreferences, so Preferences come from
 * the same module as the AppDatabase.
 */
package com.quanenix.box.di2;

import com.quanenix.box.util.Preferences;
import dagger.internal.Factory;

/** Preferences from the database module (it holds the Application). */
public final class PreferencesModule implements Factory<Preferences> {
    private final DatabaseModule module;

    public PreferencesModule(DatabaseModule module) {
        this.module = module;
    }

    public static PreferencesModule create(DatabaseModule module) {
        return new PreferencesModule(module);
    }

    /**
     * Nothing is cached here, so each call reaches the module again.
     */
    @Override
    public Preferences get() {
        return module.providePreferences();
    }
}
