/*
 * Puts the given ViewModelFactory into PartnerDetailFragment's viewModelFactory field, so the
 * fragment can build its view model.
 */
package com.quanenix.box.ui.facelift.partner.detail;

import com.quanenix.box.di2.ViewModelFactory;

public final class PartnerDetailFragmentInjector {
    public static void injectMembers(PartnerDetailFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
