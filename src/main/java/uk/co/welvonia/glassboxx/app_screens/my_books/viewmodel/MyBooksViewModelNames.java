/*
 * Holds the fully qualified class name string of the my-books view model.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel;

public final class MyBooksViewModelNames {
  public static String className() {
    return "uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel";
  }
}
