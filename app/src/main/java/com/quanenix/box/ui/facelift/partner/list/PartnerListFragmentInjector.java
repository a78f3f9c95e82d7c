/*
 * Puts the given ViewModelFactory into PartnerListFragment's viewModelFactory field, so the
 * fragment can build its view model.
 */
package com.quanenix.box.ui.facelift.partner.list;

import com.quanenix.box.di2.ViewModelFactory;

public final class PartnerListFragmentInjector {
    public static void injectMembers(PartnerListFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
