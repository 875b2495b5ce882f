/*
 * Supplies the my-books view model's class name string, passed through Dagger's non-null check for
 * provided values.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel;

import dagger.internal.Preconditions;

public final class MyBooksViewModelKey {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MyBooksViewModelNames.className());
  }
}
