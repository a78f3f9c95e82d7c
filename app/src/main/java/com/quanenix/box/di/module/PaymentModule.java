/*
 * Dagger Factory for PaymentsApiService, built by NetworkModule.providePaymentApi from a
 * ProfileManager. It has the same shape as ApiModule, but with a ProfileManager in place of a
 * Repository.
 */
package com.quanenix.box.di.module;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.di2.NetworkModule;
import com.quanenix.box.network.PaymentsApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentModule implements Factory<PaymentsApiService> {
    private final NetworkModule module;
    private final Provider<ProfileManager> profileManagerProvider;

    public PaymentModule(NetworkModule module, Provider<ProfileManager> profileManagerProvider) {
        this.module = module;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static PaymentModule create(NetworkModule module, Provider<ProfileManager> profileManagerProvider) {
        return new PaymentModule(module, profileManagerProvider);
    }

    /**
     * The ProfileManager is read from its provider at call time, and nothing is cached, so each
     * call runs the module method again.
     */
    @Override
    public PaymentsApiService get() {
        return module.providePaymentApi(profileManagerProvider.get());
    }
}
