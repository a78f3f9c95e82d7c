/*
 * Puts the given ViewModelFactory into RequestDetailFragment's viewModelFactory field, so the
 * fragment can build its view model.
 */
package com.quanenix.box.ui.facelift.request.detail;

import com.quanenix.box.di2.ViewModelFactory;

public final class RequestDetailFragmentInjector {
    public static void injectMembers(RequestDetailFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
