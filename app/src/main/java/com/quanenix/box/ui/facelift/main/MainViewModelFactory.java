/*
 * Dagger factory for MainViewModel, whose only dependency is GlobalSettings. Each get() asks the
 * provider again and returns a new view model; create is a static shorthand for the constructor.
 */
package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.service.GlobalSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainViewModelFactory implements Factory<MainViewModel> {
    private final Provider<GlobalSettings> settingsProvider;

    public MainViewModelFactory(Provider<GlobalSettings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public static MainViewModelFactory create(Provider<GlobalSettings> settingsProvider) {
        return new MainViewModelFactory(settingsProvider);
    }

    @Override
    public MainViewModel get() {
        return new MainViewModel(settingsProvider.get());
    }
}
