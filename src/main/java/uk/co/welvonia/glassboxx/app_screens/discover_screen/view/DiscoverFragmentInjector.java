/*
 * Injector that InjectableFragment.inject casts its fragment component to in order to inject
 * DiscoverFragment.
 */
package uk.co.welvonia.glassboxx.app_screens.discover_screen.view;

public interface DiscoverFragmentInjector {
    void inject(DiscoverFragment discoverFragment);
}
