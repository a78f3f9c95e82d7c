/*
 * Puts the given ViewModelFactory into StartFragment's viewModelFactory field, so the fragment can
 * build its view model.
 */
package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.di2.ViewModelFactory;

public final class StartFragmentInjector {
    public static void injectMembers(StartFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
