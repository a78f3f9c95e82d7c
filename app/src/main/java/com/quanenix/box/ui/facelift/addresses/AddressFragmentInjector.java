/*
 * Sets AddressFragment's viewModelFactory field directly, which needs that field to be
 * non-private.
 */
package com.quanenix.box.ui.facelift.addresses;

import com.quanenix.box.di2.ViewModelFactory;

public final class AddressFragmentInjector {
    public static void injectMembers(AddressFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
