/*
 * Injection entry point that fills an ebook download activity's dependencies.
 */
package uk.co.welvonia.glassboxx.app_screens.reader_screen.view;

public interface EbookDownloadComponent {
   void inject(EbookDownloadActivity activity);
}
