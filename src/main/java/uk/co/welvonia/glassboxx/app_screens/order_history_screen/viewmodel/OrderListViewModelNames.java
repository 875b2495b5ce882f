/*
 * Holds the fully qualified class name string of the order list view model.
 */
package uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel;

public final class OrderListViewModelNames {
  public static String className() {
    return "uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel.OrderListViewModel";
  }
}
