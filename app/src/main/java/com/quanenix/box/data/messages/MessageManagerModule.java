/*
 * Dagger factory for MessageManagerImpl: each get() pulls the current NetworkApi from its provider
 * and builds a new MessageManagerImpl, and DaggerAppComponent wraps it in DoubleCheck so that only
 * one instance is shared.
 */
package com.quanenix.box.data.messages;

import com.quanenix.box.repository.NetworkApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessageManagerModule implements Factory<MessageManagerImpl> {
    private final Provider<NetworkApi> apiProvider;

    public MessageManagerModule(Provider<NetworkApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static MessageManagerModule create(Provider<NetworkApi> apiProvider) {
        return new MessageManagerModule(apiProvider);
    }

    @Override
    public MessageManagerImpl get() {
        return new MessageManagerImpl(apiProvider.get());
    }
}
