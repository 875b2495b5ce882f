package uk.co.welvonia.glassboxx.app_screens.search_screen.viewmodel;

import e.c.c_2;

public final class SearchViewModelKey implements g.a.a {
   public static String getKey() {
      // The key comes only from SearchViewModelClassName's string and is recomputed on every call.
      return c_2.c(SearchViewModelClassName.getClassName());
   }
}
