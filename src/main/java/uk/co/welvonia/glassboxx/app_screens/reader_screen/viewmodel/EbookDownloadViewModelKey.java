package uk.co.welvonia.glassboxx.app_screens.reader_screen.viewmodel;

import e.c.c_2;

public final class EbookDownloadViewModelKey implements g.a.a {
   public static String getKey() {
      // The key comes only from EbookDownloadViewModelClassName's string and is recomputed on
      // every call.
      return c_2.c(EbookDownloadViewModelClassName.getClassName());
   }
}
