/*
 * Sets DiscoverFragment fields directly: injectViewModelFactory stores the DispatcherProvider in
 * dispatchers, and injectRepository stores the PreferencesManager in appPreferences.
 */
package uk.co.welvonia.glassboxx.app_screens.discover_screen.view;


import uk.co.welvonia.glassboxx.common.DispatcherProvider;
import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

public final class DiscoverFragment_MembersInjector {
    public static void injectViewModelFactory(DiscoverFragment instance, DispatcherProvider viewModelFactory){
        instance.dispatchers = viewModelFactory;
    }
    public static void injectRepository(DiscoverFragment instance, PreferencesManager repository) {
        instance.appPreferences = repository;
    }
}
