/*
 * Puts the given ViewModelFactory into RequestHistoryFragment's viewModelFactory field, so the
 * fragment can build its view model.
 */
package com.quanenix.box.ui.facelift.request.history;

import com.quanenix.box.di2.ViewModelFactory;

public final class RequestHistoryFragmentInjector {
    public static void injectMembers(RequestHistoryFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
