/*
 * Static setters that write straight into an order details activity's fields: injectFactory stores
 * the dispatcher provider in configManager, and injectSession stores the preferences manager in
 * sessionManager.
 */
package uk.co.welvonia.glassboxx.app_screens.order_details_screen.view;

import uk.co.welvonia.glassboxx.common.DispatcherProvider;
import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

public final class OrderDetailsActivityMembersInjector {
  public static void injectFactory(OrderDetailsActivity instance, DispatcherProvider configManager) {
    instance.configManager = configManager;
  }

  public static void injectSession(OrderDetailsActivity instance, PreferencesManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
