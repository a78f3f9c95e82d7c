/*
 * Sets MainActivity's injected fields through three overloads, chosen by argument type. The
 * ViewModelFactory goes to viewModelFactory, a Repository to profileManager and a Service to
 * globalSettings.
 */
package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.repository.Repository;
import com.quanenix.box.data.service.Service;
import com.quanenix.box.di2.ViewModelFactory;

public final class MainActivityInjector {
    public static void injectMembers(MainActivity instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }

    public static void injectMembers(MainActivity instance, Repository value) {
        instance.profileManager = value;
    }

    public static void injectMembers(MainActivity instance, Service value) {
        instance.globalSettings = value;
    }
}
