/*
 * Sets MyBookDetailsActivity fields directly: injectViewModelFactory stores a DispatcherProvider
 * in dispatchers, and injectRepository stores a PreferencesManager in preferencesManager.
 */
package uk.co.welvonia.glassboxx.app_screens.book_details_screen.view;

import uk.co.welvonia.glassboxx.common.DispatcherProvider;
import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

public final class MyBookDetailsActivity_MembersInjector {
    public static void injectViewModelFactory(MyBookDetailsActivity instance, DispatcherProvider viewModelFactory) {
        instance.dispatchers = viewModelFactory;
    }

    public static void injectRepository(MyBookDetailsActivity instance, PreferencesManager repository) {
        instance.preferencesManager = repository;
    }
}
