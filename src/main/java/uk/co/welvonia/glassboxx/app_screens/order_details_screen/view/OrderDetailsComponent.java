/*
 * Declares the injection entry point that the base activity casts its generated component to.
 */
package uk.co.welvonia.glassboxx.app_screens.order_details_screen.view;

public interface OrderDetailsComponent {
  void injectActivity(OrderDetailsActivity activity);
}
