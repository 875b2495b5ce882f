package uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel;

import g.a.a;

public final class DiscoverViewModelKeyProvider implements a {

    /**
     * The key is built from the view model's name string, not from the class itself.
     */
    public static String provide() {
        return e.c.c_2.c(DiscoverViewModelNames.discoverViewModelName());
    }

}
