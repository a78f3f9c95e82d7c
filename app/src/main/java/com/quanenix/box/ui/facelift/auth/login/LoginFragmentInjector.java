/*
 * Sets LoginFragment's viewModelFactory field directly, which needs that field to be non-private.
 */
package com.quanenix.box.ui.facelift.auth.login;

import com.quanenix.box.di2.ViewModelFactory;

public final class LoginFragmentInjector {
    public static void injectMembers(LoginFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
