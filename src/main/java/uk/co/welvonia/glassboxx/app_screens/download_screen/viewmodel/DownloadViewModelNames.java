/*
 * Holds the fully qualified class-name string that keys the download view model.
 */
package uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel;

public final class DownloadViewModelNames {


    public static String downloadViewModelName()  {
        return "uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel.DownloadViewModel";
    }

}
