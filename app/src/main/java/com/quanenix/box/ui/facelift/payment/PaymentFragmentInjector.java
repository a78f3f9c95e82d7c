/*
 * Puts the given ViewModelFactory into PaymentFragment's viewModelFactory field, so the fragment
 * can build its view model.
 */
package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.di2.ViewModelFactory;

public final class PaymentFragmentInjector {
    public static void injectMembers(PaymentFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
