/*
 * Sets RegistrationFaceliftFragment's viewModelFactory field directly, which needs that field to
 * be non-private.
 */
package com.quanenix.box.ui.facelift.auth.register;

import com.quanenix.box.di2.ViewModelFactory;

public final class RegistrationFaceliftFragmentInjector {
    public static void injectMembers(RegistrationFaceliftFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
