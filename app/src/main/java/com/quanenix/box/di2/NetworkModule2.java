package com.quanenix.box.di2;

import com.quanenix.box.util.Preferences;
import dagger.internal.Factory;

/** Preferences from the database module (it holds the Application). */
public final class NetworkModule2 implements Factory<Preferences> {
    private final DatabaseModule module;

    public NetworkModule2(DatabaseModule module) {
        this.module = module;
    }

    public static NetworkModule2 create(DatabaseModule module) {
        return new NetworkModule2(module);
    }

    @Override
    public Preferences get() {
        return module.provideUtil();
    }
}
