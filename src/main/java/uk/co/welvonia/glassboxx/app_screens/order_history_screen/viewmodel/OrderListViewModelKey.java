package uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel;

import e.c.c_2;

public final class OrderListViewModelKey implements g.a.a {
  public static String provide() {
    // The key comes from the class name string, so it must match OrderListViewModel's real package
    // and name.
    return c_2.c(OrderListViewModelNames.className());
  }
}
