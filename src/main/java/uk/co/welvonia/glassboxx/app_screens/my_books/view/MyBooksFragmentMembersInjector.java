/*
 * Static setters that write straight into a my-books fragment's fields: injectFactory stores the
 * dispatcher provider in dispatchers, and injectSession stores preferencesManager.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.view;

import uk.co.welvonia.glassboxx.common.DispatcherProvider;
import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

public final class MyBooksFragmentMembersInjector {
  public static void injectFactory(MyBooksFragment instance, DispatcherProvider dispatchers) {
    instance.dispatchers = dispatchers;
  }

  public static void injectSession(MyBooksFragment instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
