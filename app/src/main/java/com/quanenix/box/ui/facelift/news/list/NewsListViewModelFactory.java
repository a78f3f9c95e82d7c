/*
 * Dagger factory for NewsListViewModel. Each get() takes a NetworkApi from the provider and
 * returns a new view model built on it; create is a static shorthand for the constructor.
 */
package com.quanenix.box.ui.facelift.news.list;

import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NewsListViewModelFactory implements Factory<NewsListViewModel> {
    private final Provider<NetworkApi> apiProvider;

    public NewsListViewModelFactory(Provider<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static NewsListViewModelFactory create(Provider<NetworkApi> apiProvider) {
        return new NewsListViewModelFactory(apiProvider);
    }

    @Override
    public NewsListViewModel get() {
        return new NewsListViewModel(apiProvider.get());
    }
}
