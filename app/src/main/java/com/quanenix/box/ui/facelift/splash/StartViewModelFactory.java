/*
 * Builds a new StartViewModel on each get(). It has no dependencies, so it holds no state.
 */
package com.quanenix.box.ui.facelift.splash;

import dagger.internal.Factory;

public final class StartViewModelFactory implements Factory<StartViewModel> {
    public static StartViewModelFactory create() {
        return new StartViewModelFactory();
    }

    @Override
    public StartViewModel get() {
        return new StartViewModel();
    }
}
