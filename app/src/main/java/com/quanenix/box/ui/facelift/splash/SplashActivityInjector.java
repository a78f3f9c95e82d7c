/*
 * Two overloads, picked by argument type, set SplashActivity's viewModelFactory field and its
 * service field.
 */
package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.data.service.Service;
import com.quanenix.box.di2.ViewModelFactory;

public final class SplashActivityInjector {
    public static void injectMembers(SplashActivity instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }

    public static void injectMembers(SplashActivity instance, Service value) {
        instance.service = value;
    }
}
