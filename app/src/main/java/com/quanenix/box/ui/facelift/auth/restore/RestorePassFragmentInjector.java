/*
 * Sets RestorePassFragment's viewModelFactory field directly, which needs that field to be
 * non-private.
 */
package com.quanenix.box.ui.facelift.auth.restore;

import com.quanenix.box.di2.ViewModelFactory;

public final class RestorePassFragmentInjector {
    public static void injectMembers(RestorePassFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
