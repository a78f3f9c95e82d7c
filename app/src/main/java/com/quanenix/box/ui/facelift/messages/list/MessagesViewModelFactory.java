/*
 * Dagger factory for MessagesViewModel, whose only dependency is the MessageManager. Each get()
 * asks the provider again and builds a new view model around the manager it returns; create is a
 * static shorthand for the constructor.
 */
package com.quanenix.box.ui.facelift.messages.list;

import com.quanenix.box.data.messages.MessageManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MessagesViewModelFactory implements Factory<MessagesViewModel> {
    private final Provider<MessageManager> messageManagerProvider;

    public MessagesViewModelFactory(Provider<MessageManager> messageManagerProvider) {
        this.messageManagerProvider = messageManagerProvider;
    }

    public static MessagesViewModelFactory create(Provider<MessageManager> messageManagerProvider) {
        return new MessagesViewModelFactory(messageManagerProvider);
    }

    @Override
    public MessagesViewModel get() {
        return new MessagesViewModel(messageManagerProvider.get());
    }
}
