/*
 * Binds the views of the fragment_order_history layout: the order list, its loading placeholder, a
 * no-orders text and the heading texts. inflate creates the tree and passes its root to bind,
 * which resolves each id in order and either returns a complete instance or throws naming the
 * first absent id.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import uk.co.welvonia.glassboxx.R;

public final class OrderHistoryBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView glassboxxOrderId;

  @NonNull
  public final View lowerLine;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView noOrders;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final FrameLayout orderListLayout;

  @NonNull
  public final TextView publisher;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView total;

  private OrderHistoryBinding(@NonNull FrameLayout rootView, @NonNull TextView glassboxxOrderId,
      @NonNull View lowerLine, @NonNull ConstraintLayout mainLayout, @NonNull TextView noOrders,
      @NonNull TextView orderDate, @NonNull RecyclerView orderList,
      @NonNull FrameLayout orderListLayout, @NonNull TextView publisher,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView total) {
    this.rootView = rootView;
    this.glassboxxOrderId = glassboxxOrderId;
    this.lowerLine = lowerLine;
    this.mainLayout = mainLayout;
    this.noOrders = noOrders;
    this.orderDate = orderDate;
    this.orderList = orderList;
    this.orderListLayout = orderListLayout;
    this.publisher = publisher;
    this.shimmerLayout = shimmerLayout;
    this.total = total;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the layout's own root; with true the inflater
    // would return parent instead. parent still supplies layout params when it is non-null.
    View root = inflater.inflate(R.layout.fragment_order_history, parent, false);
    // parent is dereferenced here, so attaching needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHistoryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // Falling out of the block only happens by break after a null lookup; success returns inside
    // it.
    missingId: {
      id = R.id.glassboxx_order_id;
      TextView glassboxxOrderId = rootView.findViewById(id);
      if (glassboxxOrderId == null) {
        break missingId;
      }

      id = R.id.lower_line;
      View lowerLine = rootView.findViewById(id);
      if (lowerLine == null) {
        break missingId;
      }

      id = R.id.main_layout;
      ConstraintLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.no_orders;
      TextView noOrders = rootView.findViewById(id);
      if (noOrders == null) {
        break missingId;
      }

      id = R.id.order_date;
      TextView orderDate = rootView.findViewById(id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_list;
      RecyclerView orderList = rootView.findViewById(id);
      if (orderList == null) {
        break missingId;
      }

      // If the root is not a FrameLayout this cast throws ClassCastException, not the missing-view
      // exception, after six lookups have already run.
      FrameLayout orderListLayout = (FrameLayout) rootView;

      id = R.id.publisher;
      TextView publisher = rootView.findViewById(id);
      if (publisher == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      return new OrderHistoryBinding((FrameLayout) rootView, glassboxxOrderId, lowerLine,
          mainLayout, noOrders, orderDate, orderList, orderListLayout, publisher, shimmerLayout,
          total);
    }
    // Names only the first missing view in lookup order. For example, with both no_orders and
    // total absent, the message names no_orders.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
