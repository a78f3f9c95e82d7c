package com.quanenix.box.data.service;

import com.quanenix.box.repository.NetworkApi;
import com.quanenix.box.util.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Unscoped factory: each get() makes a new Service. DaggerAppComponent wraps it in DoubleCheck, so
 * within a component every consumer receives the same Service.
 */
public final class ServiceProvider implements Factory<Service> {
    private final Provider<NetworkApi> apiProvider;
    private final Provider<Preferences> preferencesProvider;

    public ServiceProvider(Provider<NetworkApi> apiProvider, Provider<Preferences> preferencesProvider) {
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static ServiceProvider create(Provider<NetworkApi> apiProvider, Provider<Preferences> preferencesProvider) {
        return new ServiceProvider(apiProvider, preferencesProvider);
    }

    /**
     * Static so a caller that already holds both instances can build a Service without going
     * through providers.
     */
    public static Service createService(NetworkApi api, Preferences preferences) {
        return new Service(api, preferences);
    }

    @Override
    public Service get() {
        return createService(apiProvider.get(), preferencesProvider.get());
    }
}
