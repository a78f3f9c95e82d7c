/*
 * Builds a PaymentViewModel from a PaymentsApiService and a ProfileManager, each taken from its
 * own Provider. The static create only forwards to the constructor. The providers are stored as
 * they are and first read in get().
 */
package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.data.repository.ProfileManager;
import com.quanenix.box.network.PaymentsApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentViewModelFactory implements Factory<PaymentViewModel> {
    private final Provider<PaymentsApiService> paymentsApiProvider;
    private final Provider<ProfileManager> profileManagerProvider;

    public PaymentViewModelFactory(Provider<PaymentsApiService> paymentsApiProvider, Provider<ProfileManager> profileManagerProvider) {
        this.paymentsApiProvider = paymentsApiProvider;
        this.profileManagerProvider = profileManagerProvider;
    }

    public static PaymentViewModelFactory create(Provider<PaymentsApiService> paymentsApiProvider, Provider<ProfileManager> profileManagerProvider) {
        return new PaymentViewModelFactory(paymentsApiProvider, profileManagerProvider);
    }

    /**
     * Each call makes a new view model and asks both providers again, so whether instances are
     * shared between view models depends on how those providers are bound.
     */
    @Override
    public PaymentViewModel get() {
        return new PaymentViewModel(paymentsApiProvider.get(), profileManagerProvider.get());
    }
}
