/*
 * Puts the given ViewModelFactory into PhoneBookFragment's viewModelFactory field, so the fragment
 * can build its view model.
 */
package com.quanenix.box.ui.facelift.phonebook;

import com.quanenix.box.di2.ViewModelFactory;

public final class PhoneBookFragmentInjector {
    public static void injectMembers(PhoneBookFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
