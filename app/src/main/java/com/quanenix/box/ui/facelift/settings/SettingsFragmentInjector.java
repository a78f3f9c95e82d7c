/*
 * Puts the given ViewModelFactory into SettingsFragment's viewModelFactory field, so the fragment
 * can build its view model.
 */
package com.quanenix.box.ui.facelift.settings;

import com.quanenix.box.di2.ViewModelFactory;

public final class SettingsFragmentInjector {
    public static void injectMembers(SettingsFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
