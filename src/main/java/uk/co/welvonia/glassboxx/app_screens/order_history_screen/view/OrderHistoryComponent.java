/*
 * Declares the injection entry point that the order history base fragment casts its generated
 * component to.
 */
package uk.co.welvonia.glassboxx.app_screens.order_history_screen.view;

public interface OrderHistoryComponent {
  void injectFragment(OrderHistoryFragment fragment);
}
