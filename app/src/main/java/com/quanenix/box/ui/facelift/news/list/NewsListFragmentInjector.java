/*
 * Sets NewsListFragment's viewModelFactory field directly, which needs that field to be
 * non-private.
 */
package com.quanenix.box.ui.facelift.news.list;

import com.quanenix.box.di2.ViewModelFactory;

public final class NewsListFragmentInjector {
    public static void injectMembers(NewsListFragment instance, ViewModelFactory value) {
        instance.viewModelFactory = value;
    }
}
