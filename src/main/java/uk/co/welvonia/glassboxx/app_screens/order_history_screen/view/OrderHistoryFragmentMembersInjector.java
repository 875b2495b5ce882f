/*
 * Static setters that write straight into an order history fragment's fields: injectFactory stores
 * the dispatcher provider in dispatchers, and injectSession stores the preferences manager in
 * preferencesManager.
 */
package uk.co.welvonia.glassboxx.app_screens.order_history_screen.view;

import uk.co.welvonia.glassboxx.common.DispatcherProvider;
import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

public final class OrderHistoryFragmentMembersInjector {
  public static void injectFactory(OrderHistoryFragment instance, DispatcherProvider dispatchers) {
    instance.dispatchers = dispatchers;
  }

  public static void injectSession(OrderHistoryFragment instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
