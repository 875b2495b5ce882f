/*
 * Returns the discover view model's class-name string as a provided value, guarded by Dagger's
 * null check.
 */
package uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel;


public final class DiscoverViewModelKeyProvider {

    public static String provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(DiscoverViewModelNames.discoverViewModelName());
    }

}
