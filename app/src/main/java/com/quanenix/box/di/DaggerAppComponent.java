/*
 * Builds the app's object graph once, in initialize(), as a chain of providers: Preferences first,
 * then the Repository factory, the API and Service, then one provider per ViewModel, a map of
 * those keyed by class, and finally one ViewModelFactory over that map. Each inject method then
 * copies objects from these providers into a screen through its ...Injector: the shared factory,
 * plus for a few screens the shared Service, the shared MessageManager or a new Repository. The
 * order inside initialize() matters because each create() receives the provider fields assigned
 * before it, and a field read before its assignment would be passed as null.
 */
package com.quanenix.box.di;

import androidx.lifecycle.ViewModel;

import com.quanenix.box.AppDatabase;
import com.quanenix.box.repository.NetworkApi;
import com.quanenix.box.data.messages.MessageManager;
import com.quanenix.box.data.messages.MessageManagerImpl;
import com.quanenix.box.data.messages.MessageManagerModule;
import com.quanenix.box.data.repository.Repository;
import com.quanenix.box.data.repository.RepositoryProvider;
import com.quanenix.box.data.service.Service;
import com.quanenix.box.data.service.ServiceProvider;
import com.quanenix.box.di.module.ApiModule;
import com.quanenix.box.di.module.AppDatabaseModule;
import com.quanenix.box.di2.DatabaseModule;
import com.quanenix.box.di2.NetworkModule;
import com.quanenix.box.di2.PreferencesModule;
import com.quanenix.box.di.module.PaymentModule;
import com.quanenix.box.di2.ViewModelFactory;
import com.quanenix.box.di2.ViewModelModule;
import com.quanenix.box.network.PaymentsApiService;
import com.quanenix.box.ui.facelift.addresses.AddressFragment;
import com.quanenix.box.ui.facelift.addresses.AddressFragmentInjector;
import com.quanenix.box.ui.facelift.addresses.AddressViewModel;
import com.quanenix.box.ui.facelift.addresses.AddressViewModelFactory;
import com.quanenix.box.ui.facelift.auth.login.LoginFragment;
import com.quanenix.box.ui.facelift.auth.login.LoginFragmentInjector;
import com.quanenix.box.ui.facelift.auth.login.LoginViewModel;
import com.quanenix.box.ui.facelift.auth.login.LoginViewModelFactory;
import com.quanenix.box.ui.facelift.auth.register.RegistrationFaceliftFragment;
import com.quanenix.box.ui.facelift.auth.register.RegistrationFaceliftFragmentInjector;
import com.quanenix.box.ui.facelift.auth.register.RegistrationViewModel;
import com.quanenix.box.ui.facelift.auth.register.RegistrationViewModelFactory;
import com.quanenix.box.ui.facelift.auth.restore.RestorePassFragment;
import com.quanenix.box.ui.facelift.auth.restore.RestorePassFragmentInjector;
import com.quanenix.box.ui.facelift.auth.restore.RestorePassViewModel;
import com.quanenix.box.ui.facelift.auth.restore.RestorePassViewModelFactory;
import com.quanenix.box.ui.facelift.indications.IndicationsFragment;
import com.quanenix.box.ui.facelift.indications.IndicationsFragmentInjector;
import com.quanenix.box.ui.facelift.indications.IndicationsViewModel;
import com.quanenix.box.ui.facelift.indications.IndicationsViewModelFactory;
import com.quanenix.box.ui.facelift.invoice.InvoiceFragment;
import com.quanenix.box.ui.facelift.invoice.InvoiceFragmentInjector;
import com.quanenix.box.ui.facelift.invoice.InvoiceViewModel;
import com.quanenix.box.ui.facelift.invoice.InvoiceViewModelFactory;
import com.quanenix.box.ui.facelift.main.MainActivity;
import com.quanenix.box.ui.facelift.main.MainActivityInjector;
import com.quanenix.box.ui.facelift.main.MainFragment;
import com.quanenix.box.ui.facelift.main.MainFragmentInjector;
import com.quanenix.box.ui.facelift.main.MainViewModel;
import com.quanenix.box.ui.facelift.main.MainViewModelFactory;
import com.quanenix.box.ui.facelift.main.PushTokenViewModel;
import com.quanenix.box.ui.facelift.main.PushTokenViewModelFactory;
import com.quanenix.box.ui.facelift.menu.MenuFragment;
import com.quanenix.box.ui.facelift.menu.MenuFragmentInjector;
import com.quanenix.box.ui.facelift.menu.MenuViewModel;
import com.quanenix.box.ui.facelift.menu.MenuViewModelFactory;
import com.quanenix.box.ui.facelift.messages.list.MessagesFragment;
import com.quanenix.box.ui.facelift.messages.list.MessagesFragmentInjector;
import com.quanenix.box.ui.facelift.messages.list.MessagesViewModel;
import com.quanenix.box.ui.facelift.messages.list.MessagesViewModelFactory;
import com.quanenix.box.ui.facelift.news.list.NewsListFragment;
import com.quanenix.box.ui.facelift.news.list.NewsListFragmentInjector;
import com.quanenix.box.ui.facelift.news.list.NewsListViewModel;
import com.quanenix.box.ui.facelift.news.list.NewsListViewModelFactory;
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment;
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragmentInjector;
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailViewModel;
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailViewModelFactory;
import com.quanenix.box.ui.facelift.partner.list.PartnerListFragment;
import com.quanenix.box.ui.facelift.partner.list.PartnerListFragmentInjector;
import com.quanenix.box.ui.facelift.partner.list.PartnerListViewModel;
import com.quanenix.box.ui.facelift.partner.list.PartnerListViewModelFactory;
import com.quanenix.box.ui.facelift.payment.PaymentFragment;
import com.quanenix.box.ui.facelift.payment.PaymentFragmentInjector;
import com.quanenix.box.ui.facelift.payment.PaymentViewModel;
import com.quanenix.box.ui.facelift.payment.PaymentViewModelFactory;
import com.quanenix.box.ui.facelift.phonebook.PhoneBookFragment;
import com.quanenix.box.ui.facelift.phonebook.PhoneBookFragmentInjector;
import com.quanenix.box.ui.facelift.phonebook.PhoneBookViewModel;
import com.quanenix.box.ui.facelift.phonebook.PhoneBookViewModelFactory;
import com.quanenix.box.ui.facelift.phonebook.source.PhoneBookRemoteSource;
import com.quanenix.box.ui.facelift.phonebook.source.PhoneBookRemoteSourceFactory;
import com.quanenix.box.ui.facelift.phonebook.source.local.PhoneBookLocalSource;
import com.quanenix.box.ui.facelift.phonebook.source.local.PhoneBookLocalSourceFactory;
import com.quanenix.box.ui.facelift.qr.ScanActivity;
import com.quanenix.box.ui.facelift.qr.ScanActivityInjector;
import com.quanenix.box.ui.facelift.request.create.RequestCreateViewModel;
import com.quanenix.box.ui.facelift.request.create.RequestCreateViewModelFactory;
import com.quanenix.box.ui.facelift.request.create.RequestFragment;
import com.quanenix.box.ui.facelift.request.create.RequestFragmentInjector;
import com.quanenix.box.ui.facelift.request.detail.RequestDetailFragment;
import com.quanenix.box.ui.facelift.request.detail.RequestDetailFragmentInjector;
import com.quanenix.box.ui.facelift.request.detail.RequestDetailViewModel;
import com.quanenix.box.ui.facelift.request.detail.RequestDetailViewModelFactory;
import com.quanenix.box.ui.facelift.request.history.HistoryViewModel;
import com.quanenix.box.ui.facelift.request.history.HistoryViewModelFactory;
import com.quanenix.box.ui.facelift.request.history.RequestHistoryFragment;
import com.quanenix.box.ui.facelift.request.history.RequestHistoryFragmentInjector;
import com.quanenix.box.ui.facelift.request.rate.RequestRateFragment;
import com.quanenix.box.ui.facelift.request.rate.RequestRateFragmentInjector;
import com.quanenix.box.ui.facelift.request.rate.RequestRateViewModel;
import com.quanenix.box.ui.facelift.request.rate.RequestRateViewModelFactory;
import com.quanenix.box.ui.facelift.settings.SettingsFragment;
import com.quanenix.box.ui.facelift.settings.SettingsFragmentInjector;
import com.quanenix.box.ui.facelift.settings.SettingsViewModel;
import com.quanenix.box.ui.facelift.settings.SettingsViewModelFactory;
import com.quanenix.box.ui.facelift.splash.SplashActivity;
import com.quanenix.box.ui.facelift.splash.SplashActivityInjector;
import com.quanenix.box.ui.facelift.splash.SplashPresenter;
import com.quanenix.box.ui.facelift.splash.SplashPresenterFactory;
import com.quanenix.box.ui.facelift.splash.StartFragment;
import com.quanenix.box.ui.facelift.splash.StartFragmentInjector;
import com.quanenix.box.ui.facelift.splash.StartViewModel;
import com.quanenix.box.ui.facelift.splash.StartViewModelFactory;
import com.quanenix.box.util.Preferences;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Hand-wired component. Providers wrapped in DoubleCheck.provider hand out one cached instance for
 * the life of this component. The rest build a new object on every get().
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Cached NetworkApi read by fifteen ViewModel factories, the phone book remote source and
     * MessageManagerModule; DoubleCheck builds it on the first get(), so no API exists until
     * something needs one.
     */
    private Provider<NetworkApi> apiProvider;

    /**
     * Cached Preferences, the base of repositoryProvider, serviceProvider, SplashPresenterFactory,
     * the phone book local source and createRepository(); DoubleCheck creates it once even when
     * several threads ask at the same time.
     */
    private Provider<Preferences> preferencesProvider;

    /**
     * Read by ApiModule, PaymentModule, SplashPresenterFactory and ten ViewModel factories.
     */
    private Provider<Repository> repositoryProvider;

    /**
     * Cached Service read by SplashPresenterFactory and the push token, main and menu ViewModel
     * factories, and injected directly into SplashActivity, MainActivity, MainFragment,
     * MenuFragment and ScanActivity.
     */
    private Provider<Service> serviceProvider;

    /**
     * Takes preferencesProvider, serviceProvider and repositoryProvider; it is read only through
     * splashViewModelProvider, which caches what it returns.
     */
    private Provider<SplashPresenter> splashPresenterProvider;

    /**
     * Typed as a Provider of ViewModel so it fits the map; the raw cast lets it wrap the presenter
     * provider.
     */
    private Provider<ViewModel> splashViewModelProvider;

    /**
     * The login, restore and registration ViewModel providers below are all built from apiProvider
     * and repositoryProvider.
     */
    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<RestorePassViewModel> restorePassViewModelProvider;

    private Provider<RegistrationViewModel> registrationViewModelProvider;

    /**
     * Cached database, read only by the phone book local source factory.
     */
    private Provider<AppDatabase> appDatabaseProvider;

    /**
     * Read only by phoneBookRemoteSourceProvider.
     */
    private Provider<PhoneBookLocalSource> phoneBookLocalSourceProvider;

    /**
     * Read only by phoneBookViewModelProvider.
     */
    private Provider<PhoneBookRemoteSource> phoneBookRemoteSourceProvider;

    private Provider<PhoneBookViewModel> phoneBookViewModelProvider;

    /**
     * Read only through messageManagerProvider, so no screen or ViewModel ever gets a second
     * MessageManagerImpl.
     */
    private Provider<MessageManagerImpl> messageManagerImplProvider;

    /**
     * Read by messagesViewModelProvider and injectMainFragment.
     */
    private Provider<MessageManager> messageManagerProvider;

    private Provider<MessagesViewModel> messagesViewModelProvider;

    private Provider<NewsListViewModel> newsListViewModelProvider;

    private Provider<IndicationsViewModel> indicationsViewModelProvider;

    private Provider<RequestCreateViewModel> requestCreateViewModelProvider;

    private Provider<AddressViewModel> addressViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<HistoryViewModel> historyViewModelProvider;

    private Provider<RequestRateViewModel> requestRateViewModelProvider;

    /**
     * Cached payments service, read only by paymentViewModelProvider.
     */
    private Provider<PaymentsApiService> paymentsApiServiceProvider;

    private Provider<PaymentViewModel> paymentViewModelProvider;

    private Provider<RequestDetailViewModel> requestDetailViewModelProvider;

    /**
     * The push token, main and menu ViewModels are built on the cached Service; the menu one also
     * takes repositoryProvider.
     */
    private Provider<PushTokenViewModel> pushTokenViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MenuViewModel> menuViewModelProvider;

    private Provider<PartnerListViewModel> partnerListViewModelProvider;

    private Provider<PartnerDetailViewModel> partnerDetailViewModelProvider;

    private Provider<InvoiceViewModel> invoiceViewModelProvider;

    /**
     * The map holds providers rather than ViewModels, so reading it creates nothing; each unscoped
     * provider builds a new object only when its own get() is called.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;

    /**
     * Every inject helper except injectScanActivity passes this factory to its screen, so every
     * such screen gets the same instance.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * The builder insists on a DatabaseModule and creates its own NetworkModule, so callers cannot
     * supply one.
     */
    public static AppComponent.Builder builder() {
        // A new Builder on each call, so separate builder() calls never share a DatabaseModule.
        return new Builder();
    }

    /**
     * All wiring happens once here. The inject methods afterwards only read the provider fields.
     */
    private DaggerAppComponent(NetworkModule networkModuleParam, DatabaseModule databaseModuleParam) {
        // The constructor does nothing else, so every provider field is set before build() returns
        // the component.
        initialize(networkModuleParam, databaseModuleParam);
    }

    /**
     * Builds a fresh Repository on every call instead of going through repositoryProvider. It
     * still shares the component's single Preferences instance.
     */
    private Repository createRepository() {
        // Only injectMainActivity calls this, and a second injection of the same activity gets
        // another new Repository.
        return new Repository(preferencesProvider.get());
    }

    /**
     * Suppresses the unchecked warnings caused by the raw Provider casts passed to the factories
     * and the map builder.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final NetworkModule networkModuleParam, final DatabaseModule databaseModuleParam) {
        // Preferences is a component-wide singleton built from the database module, not the
        // network module. Almost everything below depends on it, so it comes first.
        this.preferencesProvider = DoubleCheck.provider(PreferencesModule.create(databaseModuleParam));
        // Deliberately not cached: every get() yields a new Repository, although all of them share
        // the one Preferences.
        this.repositoryProvider = RepositoryProvider.create(preferencesProvider);
        // The API is built once. Its module reads repositoryProvider, so this line has to follow
        // the repository wiring.
        this.apiProvider = DoubleCheck.provider(ApiModule.create(networkModuleParam, repositoryProvider));
        // A single Service per component. SplashActivity, MainActivity, MainFragment, MenuFragment
        // and ScanActivity all receive this same instance.
        serviceProvider = DoubleCheck.provider(ServiceProvider.create(apiProvider, preferencesProvider));
        // Unscoped presenter factory. The raw casts only silence generic mismatches between the
        // factory signature and these fields.
        splashPresenterProvider = SplashPresenterFactory.create(preferencesProvider, (Provider) serviceProvider, (Provider) repositoryProvider);

        // Caching here means the splash entry of the ViewModel map always returns the same
        // SplashPresenter. By contrast, the other ViewModel providers build a new object on each
        // request.
        splashViewModelProvider = DoubleCheck.provider((Provider) splashPresenterProvider);
        // Unscoped: a new LoginViewModel on each get(). The same holds for every
        // ...ViewModelFactory provider below unless it is wrapped in DoubleCheck.
        loginViewModelProvider =
                LoginViewModelFactory.create(
                        apiProvider, (Provider) repositoryProvider);
        // Same inputs as the login ViewModel provider, and likewise unscoped.
        restorePassViewModelProvider =
                RestorePassViewModelFactory.create(
                        apiProvider, (Provider) repositoryProvider);
        registrationViewModelProvider =
                RegistrationViewModelFactory.create(
                        apiProvider, (Provider) repositoryProvider);
        // One AppDatabase per component, shared by every local source built from it.
        appDatabaseProvider = DoubleCheck.provider(AppDatabaseModule.create(databaseModuleParam));
        // Not cached, so each get() makes a new local source, but all of them use the single
        // database and Preferences.
        phoneBookLocalSourceProvider = PhoneBookLocalSourceFactory.create(preferencesProvider, appDatabaseProvider);
        // Each remote source pulls a new local source. A PhoneBookViewModel therefore gets its own
        // remote/local pair over the shared database and API.
        phoneBookRemoteSourceProvider = PhoneBookRemoteSourceFactory.create(phoneBookLocalSourceProvider, apiProvider);
        phoneBookViewModelProvider = PhoneBookViewModelFactory.create(phoneBookRemoteSourceProvider);
        messageManagerImplProvider = MessageManagerModule.create(apiProvider);
        // Cached, so MessagesViewModel and MainFragment operate on the same MessageManager
        // instance.
        messageManagerProvider = DoubleCheck.provider((Provider) messageManagerImplProvider);
        messagesViewModelProvider = MessagesViewModelFactory.create(messageManagerProvider);
        newsListViewModelProvider = NewsListViewModelFactory.create(apiProvider);
        // This one and the invoice factory take the Repository provider first and the API second,
        // the reverse of most others; each call has to follow its own create() parameter order.
        indicationsViewModelProvider = IndicationsViewModelFactory.create((Provider) repositoryProvider, apiProvider);
        requestCreateViewModelProvider = RequestCreateViewModelFactory.create(apiProvider, (Provider) repositoryProvider);
        // Like the news, history, rate, detail and partner list providers, this one takes only the
        // API provider.
        addressViewModelProvider = AddressViewModelFactory.create(apiProvider);
        settingsViewModelProvider = SettingsViewModelFactory.create(apiProvider, (Provider) repositoryProvider);
        historyViewModelProvider = HistoryViewModelFactory.create(apiProvider);

        requestRateViewModelProvider = RequestRateViewModelFactory.create(apiProvider);

        // Payments service built once from the same NetworkModule instance as the main API, with
        // access to the repository provider.
        paymentsApiServiceProvider = DoubleCheck.provider(PaymentModule.create(networkModuleParam, (Provider) repositoryProvider));

        // Built over the payments service instead of the main NetworkApi.
        paymentViewModelProvider = PaymentViewModelFactory.create(paymentsApiServiceProvider, (Provider) repositoryProvider);

        requestDetailViewModelProvider = RequestDetailViewModelFactory.create(apiProvider);

        // PushTokenViewModel, MainViewModel and MenuViewModel all see the component's single
        // Service.
        pushTokenViewModelProvider = PushTokenViewModelFactory.create((Provider) serviceProvider, apiProvider);

        // Takes only the Service provider, so any MainViewModel built here sees the same settings
        // snapshot as the screens that get the Service directly.
        mainViewModelProvider = MainViewModelFactory.create((Provider) serviceProvider);
        menuViewModelProvider = MenuViewModelFactory.create((Provider) serviceProvider, (Provider) repositoryProvider);

        partnerListViewModelProvider = PartnerListViewModelFactory.create(apiProvider);
        partnerDetailViewModelProvider = PartnerDetailViewModelFactory.create(apiProvider, (Provider) repositoryProvider);

        // Same argument order as the indications factory.
        invoiceViewModelProvider = InvoiceViewModelFactory.create((Provider) repositoryProvider, apiProvider);

        // Maps each ViewModel class to its provider for the ViewModelFactory
        MapProviderFactory.Builder viewModelMapBuilder = MapProviderFactory.builder(22);
        // The map is sized for 22 entries, one per put below; keep that count in step when entries
        // change. This entry is keyed by SplashPresenter.class, so a lookup has to use that class
        // to reach the cached presenter.
        viewModelMapBuilder.put(SplashPresenter.class, splashViewModelProvider);
        // Each key is the class given as the first argument, and a ViewModel class missing from
        // these puts has no provider in the map.
        viewModelMapBuilder.put(LoginViewModel.class, loginViewModelProvider);
        viewModelMapBuilder.put(RestorePassViewModel.class, restorePassViewModelProvider);
        viewModelMapBuilder.put(RegistrationViewModel.class, registrationViewModelProvider);
        viewModelMapBuilder.put(PhoneBookViewModel.class, phoneBookViewModelProvider);
        viewModelMapBuilder.put(MessagesViewModel.class, messagesViewModelProvider);
        viewModelMapBuilder.put(NewsListViewModel.class, newsListViewModelProvider);
        viewModelMapBuilder.put(IndicationsViewModel.class, indicationsViewModelProvider);
        viewModelMapBuilder.put(RequestCreateViewModel.class, requestCreateViewModelProvider);
        viewModelMapBuilder.put(AddressViewModel.class, addressViewModelProvider);
        // StartViewModel takes no dependencies, so its provider comes straight from a no-argument
        // create() and is not stored in a field.
        viewModelMapBuilder.put(StartViewModel.class, StartViewModelFactory.create());
        viewModelMapBuilder.put(SettingsViewModel.class, settingsViewModelProvider);
        viewModelMapBuilder.put(HistoryViewModel.class, historyViewModelProvider);
        viewModelMapBuilder.put(RequestRateViewModel.class, requestRateViewModelProvider);
        viewModelMapBuilder.put(PaymentViewModel.class, paymentViewModelProvider);
        viewModelMapBuilder.put(RequestDetailViewModel.class, requestDetailViewModelProvider);
        viewModelMapBuilder.put(PushTokenViewModel.class, pushTokenViewModelProvider);
        viewModelMapBuilder.put(MainViewModel.class, mainViewModelProvider);
        viewModelMapBuilder.put(MenuViewModel.class, menuViewModelProvider);
        viewModelMapBuilder.put(PartnerListViewModel.class, partnerListViewModelProvider);
        viewModelMapBuilder.put(PartnerDetailViewModel.class, partnerDetailViewModelProvider);
        viewModelMapBuilder.put(InvoiceViewModel.class, invoiceViewModelProvider);
        // Built only after every ViewModel provider above is assigned, because the map captures
        // the providers as they are now.
        this.viewModelProviders = viewModelMapBuilder.build();

        // One ViewModelFactory per component. Every screen injected below gets this same instance,
        // and it serves ViewModels from the map above.
        this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelModule.create(viewModelProviders));
    }

    /**
     * Each public inject method delegates to a private helper. Field assignment lives in the
     * matching ...Injector class.
     */
    @Override
    public void inject(SplashActivity activity) {
        // The helper returns the instance, but the public inject methods return nothing, so that
        // value is discarded.
        injectSplashActivity(activity);
    }

    @Override
    public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
    }

    @Override
    public void inject(RestorePassFragment fragment) {
        injectRestorePassFragment(fragment);
    }

    @Override
    public void inject(RegistrationFaceliftFragment fragment) {
        injectRegistrationFaceliftFragment(fragment);
    }

    @Override
    public void inject(PhoneBookFragment fragment) {
        injectPhoneBookFragment(fragment);
    }

    @Override
    public void inject(MessagesFragment fragment) {
        injectMessagesFragment(fragment);
    }

    @Override
    public void inject(NewsListFragment fragment) {
        injectNewsListFragment(fragment);
    }

    @Override
    public void inject(IndicationsFragment fragment) {
        injectIndicationsFragment(fragment);
    }

    @Override
    public void inject(RequestFragment fragment) {
        injectRequestFragment(fragment);
    }

    @Override
    public void inject(AddressFragment fragment) {
        injectAddressFragment(fragment);
    }

    @Override
    public void inject(StartFragment fragment) {
        injectStartFragment(fragment);
    }

    @Override
    public void inject(SettingsFragment fragment) {
        injectSettingsFragment(fragment);
    }

    @Override
    public void inject(RequestHistoryFragment fragment) {
        injectRequestHistoryFragment(fragment);
    }

    @Override
    public void inject(RequestRateFragment fragment) {
        injectRequestRateFragment(fragment);
    }

    @Override
    public void inject(PaymentFragment fragment) {
        injectPaymentFragment(fragment);
    }

    @Override
    public void inject(RequestDetailFragment fragment) {
        injectRequestDetailFragment(fragment);
    }

    @Override
    public void inject(MainActivity activity) {
        injectMainActivity(activity);
    }

    @Override
    public void inject(MainFragment fragment) {
        injectMainFragment(fragment);
    }

    @Override
    public void inject(MenuFragment fragment) {
        injectMenuFragment(fragment);
    }

    @Override
    public void inject(PartnerListFragment fragment) {
        injectPartnerListFragment(fragment);
    }

    @Override
    public void inject(PartnerDetailFragment fragment) {
        injectPartnerDetailFragment(fragment);
    }

    @Override
    public void inject(InvoiceFragment fragment) {
        injectInvoiceFragment(fragment);
    }

    @Override
    public void inject(ScanActivity activity) {
        injectScanActivity(activity);
    }

    /**
     * Two injectMembers overloads, told apart by argument type: first the shared ViewModel
     * factory, then the shared Service.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
        // Both values come from cached providers, so injecting this activity again hands it the
        // same factory and Service.
        SplashActivityInjector.injectMembers(instance, viewModelFactoryProvider.get());
        SplashActivityInjector.injectMembers(instance, serviceProvider.get());
        return instance;
    }

    private LoginFragment injectLoginFragment(LoginFragment instance) {
        // Gets only the factory, as do the other fragments whose helpers make a single call; any
        // API or Repository use on such a screen goes through ViewModels from the map's providers.
        LoginFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private RestorePassFragment injectRestorePassFragment(RestorePassFragment instance) {
        RestorePassFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private RegistrationFaceliftFragment injectRegistrationFaceliftFragment(RegistrationFaceliftFragment instance) {
        RegistrationFaceliftFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private PhoneBookFragment injectPhoneBookFragment(PhoneBookFragment instance) {
        PhoneBookFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
        // Any MessagesViewModel that the factory builds from the map shares the MessageManager
        // that injectMainFragment hands over.
        MessagesFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private NewsListFragment injectNewsListFragment(NewsListFragment instance) {
        NewsListFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private IndicationsFragment injectIndicationsFragment(IndicationsFragment instance) {
        IndicationsFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private RequestFragment injectRequestFragment(RequestFragment instance) {
        RequestFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private AddressFragment injectAddressFragment(AddressFragment instance) {
        AddressFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private StartFragment injectStartFragment(StartFragment instance) {
        StartFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private RequestHistoryFragment injectRequestHistoryFragment(RequestHistoryFragment instance) {
        RequestHistoryFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private RequestRateFragment injectRequestRateFragment(RequestRateFragment instance) {
        RequestRateFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private PaymentFragment injectPaymentFragment(PaymentFragment instance) {
        PaymentFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private RequestDetailFragment injectRequestDetailFragment(RequestDetailFragment instance) {
        RequestDetailFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    /**
     * Three overloads. The ViewModel factory and Service are component singletons. The Repository
     * is a new instance per injection, made by createRepository().
     */
    private MainActivity injectMainActivity(MainActivity instance) {
        // These three values come from three different sources: the cached factory, a new
        // Repository and the cached Service.
        MainActivityInjector.injectMembers(instance, viewModelFactoryProvider.get());
        MainActivityInjector.injectMembers(instance, createRepository());
        MainActivityInjector.injectMembers(instance, serviceProvider.get());
        return instance;
    }

    private MainFragment injectMainFragment(MainFragment instance) {
        MainFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        // Same MessageManager instance that backs MessagesViewModel.
        MainFragmentInjector.injectMembers(instance, messageManagerProvider.get());
        MainFragmentInjector.injectMembers(instance, serviceProvider.get());
        return instance;
    }

    private MenuFragment injectMenuFragment(MenuFragment instance) {
        // MenuFragment gets the Service both directly and inside any MenuViewModel built from the
        // map, and both are the same cached instance.
        MenuFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        MenuFragmentInjector.injectMembers(instance, serviceProvider.get());
        return instance;
    }

    private PartnerListFragment injectPartnerListFragment(PartnerListFragment instance) {
        PartnerListFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private PartnerDetailFragment injectPartnerDetailFragment(PartnerDetailFragment instance) {
        PartnerDetailFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    private InvoiceFragment injectInvoiceFragment(InvoiceFragment instance) {
        InvoiceFragmentInjector.injectMembers(instance, viewModelFactoryProvider.get());
        return instance;
    }

    /**
     * ScanActivity receives only the Service, no ViewModel factory.
     */
    private ScanActivity injectScanActivity(ScanActivity instance) {
        // Only serviceProvider is read, so injecting this screen never triggers creation of the
        // ViewModelFactory.
        ScanActivityInjector.injectMembers(instance, serviceProvider.get());
        return instance;
    }

    /**
     * Only the DatabaseModule can be configured; build() supplies the NetworkModule.
     */
    private static final class Builder implements AppComponent.Builder {
        /**
         * Null until databaseModule() or setDatabaseModule() is called, and build() checks it.
         */
        private DatabaseModule databaseModule;

        @Override
        public AppComponent.Builder databaseModule(DatabaseModule module) {
            // Delegates so that the interface method and the public setter run the same null
            // check.
            setDatabaseModule(module);
            return this;
        }

        /**
         * Rejects null immediately, so a bad argument fails at the call site rather than later
         * inside build().
         */
        public Builder setDatabaseModule(DatabaseModule databaseModule) {
            this.databaseModule = Preconditions.checkNotNull(databaseModule);
            return this;
        }

        @Override
        public AppComponent build() {
            // Throws if databaseModule was never set. Without it there is no Preferences or
            // AppDatabase to build.
            Preconditions.checkBuilderRequirement(databaseModule, DatabaseModule.class);
            // Each build() creates its own NetworkModule, so two components never share
            // network-module state.
            return new DaggerAppComponent(new NetworkModule(), databaseModule);
        }
    }
}
