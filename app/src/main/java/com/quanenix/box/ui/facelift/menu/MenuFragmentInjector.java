/*
 * Sets MenuFragment's injected fields through two overloads chosen by argument type: the
 * ViewModelFactory, and a Service stored in globalSettings.
 */
package com.quanenix.box.ui.facelift.menu;

import com.quanenix.box.data.service.Service;
import com.quanenix.box.di2.ViewModelFactory;

public final class MenuFragmentInjector {
    public static void injectMembers(MenuFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }

    public static void injectMembers(MenuFragment instance, Service value) {
        instance.globalSettings = value;
    }
}
