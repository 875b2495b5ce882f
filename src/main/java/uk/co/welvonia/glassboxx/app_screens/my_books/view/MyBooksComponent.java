/*
 * Declares the injection entry point that the base fragment casts its generated component to.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.view;

public interface MyBooksComponent {
  void injectFragment(MyBooksFragment fragment);
}
