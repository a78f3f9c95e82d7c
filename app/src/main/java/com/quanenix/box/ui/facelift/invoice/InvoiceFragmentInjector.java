/*
 * Sets InvoiceFragment's viewModelFactory field directly, which needs that field to be
 * non-private.
 */
package com.quanenix.box.ui.facelift.invoice;

import com.quanenix.box.di2.ViewModelFactory;

public final class InvoiceFragmentInjector {
    public static void injectMembers(InvoiceFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
