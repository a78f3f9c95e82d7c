/*
 * Sets MessagesFragment's viewModelFactory field directly, which needs that field to be
 * non-private.
 */
package com.quanenix.box.ui.facelift.messages.list;

import com.quanenix.box.di2.ViewModelFactory;

public final class MessagesFragmentInjector {
    public static void injectMembers(MessagesFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
