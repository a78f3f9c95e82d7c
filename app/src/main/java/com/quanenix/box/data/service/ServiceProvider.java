package com.quanenix.box.data.service;

import com.quanenix.box.repository.NetworkApi;
import com.quanenix.box.util.Preferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Unscoped factory: each get() makes a new Service. AppComponent2 wraps it in DoubleCheck, so
 * within a component every consumer receives the same Service.
 */
public final class ServiceProvider implements Factory<Service> {
    private final Provider<NetworkApi> apiProvider;
    private final Provider<Preferences> utilProvider;

    public ServiceProvider(Provider<NetworkApi> apiProvider, Provider<Preferences> utilProvider) {
        this.apiProvider = apiProvider;
        this.utilProvider = utilProvider;
    }

    public static ServiceProvider create(Provider<NetworkApi> apiProvider, Provider<Preferences> utilProvider) {
        return new ServiceProvider(apiProvider, utilProvider);
    }

    /**
     * Static so a caller that already holds both instances can build a Service without going
     * through providers.
     */
    public static Service createService(NetworkApi api, Preferences util) {
        return new Service(api, util);
    }

    @Override
    public Service get() {
        return createService(apiProvider.get(), utilProvider.get());
    }
}
