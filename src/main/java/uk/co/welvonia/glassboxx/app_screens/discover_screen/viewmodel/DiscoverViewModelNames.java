/*
 * Holds the fully qualified class-name string that keys the discover view model.
 */
package uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel;

public final class DiscoverViewModelNames {

    public static String discoverViewModelName()  {
        return "uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel.DiscoverViewModel";
    }

}
