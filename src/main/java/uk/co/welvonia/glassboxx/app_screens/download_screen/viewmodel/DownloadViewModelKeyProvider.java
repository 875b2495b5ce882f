/*
 * Returns the download view model's class-name string as a provided value, failing with an
 * exception if it is null.
 */
package uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel;

import dagger.internal.Preconditions;

public final class DownloadViewModelKeyProvider {

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(DownloadViewModelNames.downloadViewModelName());
    }

}
