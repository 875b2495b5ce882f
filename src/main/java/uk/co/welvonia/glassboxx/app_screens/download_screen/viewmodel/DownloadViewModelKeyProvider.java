package uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel;

import e.c.c_2;
import g.a.a;

public final class DownloadViewModelKeyProvider implements a  {

    /**
     * The key is built from the view model's name string, not from the class itself.
     */
    public static String provide() {
        return c_2.c(DownloadViewModelNames.downloadViewModelName());
    }

}
