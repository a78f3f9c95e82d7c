/*
 * Lists every screen that DaggerAppComponent can fill: each inject overload hands that screen its
 * dependencies, in most cases just the shared ViewModelFactory. The Builder must receive a
 * DatabaseModule before build(). GlobalState builds one instance in onCreate and keeps it as
 * appComponent for every screen to use.
 */
package com.quanenix.box.di;

import com.quanenix.box.di2.DatabaseModule;
import com.quanenix.box.ui.facelift.addresses.AddressFragment;
import com.quanenix.box.ui.facelift.auth.login.LoginFragment;
import com.quanenix.box.ui.facelift.auth.register.RegistrationFaceliftFragment;
import com.quanenix.box.ui.facelift.auth.restore.RestorePassFragment;
import com.quanenix.box.ui.facelift.indications.IndicationsFragment;
import com.quanenix.box.ui.facelift.invoice.InvoiceFragment;
import com.quanenix.box.ui.facelift.main.MainActivity;
import com.quanenix.box.ui.facelift.main.MainFragment;
import com.quanenix.box.ui.facelift.menu.MenuFragment;
import com.quanenix.box.ui.facelift.messages.list.MessagesFragment;
import com.quanenix.box.ui.facelift.news.list.NewsListFragment;
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment;
import com.quanenix.box.ui.facelift.partner.list.PartnerListFragment;
import com.quanenix.box.ui.facelift.payment.PaymentFragment;
import com.quanenix.box.ui.facelift.phonebook.PhoneBookFragment;
import com.quanenix.box.ui.facelift.qr.ScanActivity;
import com.quanenix.box.ui.facelift.request.create.RequestFragment;
import com.quanenix.box.ui.facelift.request.detail.RequestDetailFragment;
import com.quanenix.box.ui.facelift.request.history.RequestHistoryFragment;
import com.quanenix.box.ui.facelift.request.rate.RequestRateFragment;
import com.quanenix.box.ui.facelift.settings.SettingsFragment;
import com.quanenix.box.ui.facelift.splash.SplashActivity;
import com.quanenix.box.ui.facelift.splash.StartFragment;

/**
 * Java picks the overload from the argument's compile-time type, so a screen must be passed as its
 * own class to receive the fields meant for that class.
 */
public interface AppComponent {
    void inject(SplashActivity activity);
    void inject(LoginFragment fragment);
    void inject(RestorePassFragment fragment);
    void inject(RegistrationFaceliftFragment fragment);
    void inject(PhoneBookFragment fragment);
    void inject(MessagesFragment fragment);
    void inject(NewsListFragment fragment);
    void inject(IndicationsFragment fragment);
    void inject(RequestFragment fragment);
    void inject(AddressFragment fragment);
    void inject(StartFragment fragment);
    void inject(SettingsFragment fragment);
    void inject(RequestHistoryFragment fragment);
    void inject(RequestRateFragment fragment);
    void inject(PaymentFragment fragment);
    void inject(RequestDetailFragment fragment);
    /**
     * In DaggerAppComponent, MainActivity also gets the Service and a new Repository on every
     * call, so injecting it twice gives it two different Repository objects.
     */
    void inject(MainActivity activity);
    void inject(MainFragment fragment);
    void inject(MenuFragment fragment);
    void inject(PartnerListFragment fragment);
    void inject(PartnerDetailFragment fragment);
    void inject(InvoiceFragment fragment);
    /**
     * In DaggerAppComponent this screen gets only the Service, so injecting it never creates the
     * ViewModelFactory.
     */
    void inject(ScanActivity activity);

    /**
     * In DaggerAppComponent, databaseModule rejects null at once, and build() throws if
     * databaseModule was never called.
     */
    interface Builder {
        Builder databaseModule(DatabaseModule module);

        /**
         * Each build() gives a separate component with its own cached singletons, so screens
         * injected through different components share none of them.
         */
        AppComponent build();
    }
}
