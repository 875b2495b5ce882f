/*
 * Returns the ebook download view model class name as a key, checked non-null by Dagger.
 */
package uk.co.welvonia.glassboxx.app_screens.reader_screen.viewmodel;

import dagger.internal.Preconditions;

public final class EbookDownloadViewModelKey {
   public static String getKey() {
      return Preconditions.checkNotNullFromProvides(EbookDownloadViewModelClassName.getClassName());
   }
}
