/*
 * Sets the given ViewModelFactory as the viewModelFactory field of an IndicationsFragment
 * instance.
 */
package com.quanenix.box.ui.facelift.indications;

import com.quanenix.box.di2.ViewModelFactory;

public final class IndicationsFragmentInjector {
    public static void injectMembers(IndicationsFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
