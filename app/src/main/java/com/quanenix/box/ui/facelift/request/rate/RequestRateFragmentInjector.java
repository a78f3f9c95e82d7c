/*
 * Puts the given ViewModelFactory into RequestRateFragment's viewModelFactory field, so the
 * fragment can build its view model.
 */
package com.quanenix.box.ui.facelift.request.rate;

import com.quanenix.box.di2.ViewModelFactory;

public final class RequestRateFragmentInjector {
    public static void injectMembers(RequestRateFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
