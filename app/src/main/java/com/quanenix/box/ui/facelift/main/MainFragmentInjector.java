/*
 * Sets MainFragment's injected fields through three overloads, chosen by argument type. The
 * ViewModelFactory goes to viewModelFactory, a MessageManager to messageManager and a Service to
 * globalSettings.
 */
package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.messages.MessageManager;
import com.quanenix.box.data.service.Service;
import com.quanenix.box.di2.ViewModelFactory;

public final class MainFragmentInjector {
    public static void injectMembers(MainFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }

    public static void injectMembers(MainFragment instance, MessageManager value) {
        instance.messageManager = value;
    }

    public static void injectMembers(MainFragment instance, Service value) {
        instance.globalSettings = value;
    }
}
