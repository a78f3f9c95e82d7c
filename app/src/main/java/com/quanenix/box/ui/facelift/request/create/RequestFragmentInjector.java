/*
 * Puts the given ViewModelFactory into RequestFragment's viewModelFactory field, so the fragment
 * can build its view model.
 */
package com.quanenix.box.ui.facelift.request.create;

import com.quanenix.box.di2.ViewModelFactory;

public final class RequestFragmentInjector {
    public static void injectMembers(RequestFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
