/*
 * Declares the injector that fills a DownloadFragment's dependencies when its base fragment
 * attaches.
 */
package uk.co.welvonia.glassboxx.app_screens.download_screen.view;

public interface DownloadFragmentComponent   {

    void injectFragment(DownloadFragment downloadFragment);

}
