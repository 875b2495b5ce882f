/*
 * Returns the search view model class name as a key, checked non-null by Dagger.
 */
package uk.co.welvonia.glassboxx.app_screens.search_screen.viewmodel;

import dagger.internal.Preconditions;

public final class SearchViewModelKey {
   public static String getKey() {
      return Preconditions.checkNotNullFromProvides(SearchViewModelClassName.getClassName());
   }
}
