/*
 * Supplies the order list view model's class name string, passed through Dagger's non-null check
 * for provided values.
 */
package uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel;

import dagger.internal.Preconditions;

public final class OrderListViewModelKey {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(OrderListViewModelNames.className());
  }
}
