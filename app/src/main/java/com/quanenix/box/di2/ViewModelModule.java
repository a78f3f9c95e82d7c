/*
 * Dagger Factory that wraps the map from ViewModel class to ViewModel provider in a new
 * ViewModelFactory.
 */
package com.quanenix.box.di2;

import androidx.lifecycle.ViewModel;
import dagger.internal.Factory;
import java.util.Map;
import javax.inject.Provider;

public final class ViewModelModule implements Factory<ViewModelFactory> {
    /**
     * The map itself arrives through a provider, so it is read only when get() runs.
     */
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider;

    public ViewModelModule(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
        this.viewModelsProvider = viewModelsProvider;
    }

    public static ViewModelModule create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
        return new ViewModelModule(viewModelsProvider);
    }

    /**
     * Each call builds a fresh ViewModelFactory around the map supplied at that moment.
     */
    @Override
    public ViewModelFactory get() {
        return new ViewModelFactory(viewModelsProvider.get());
    }
}
