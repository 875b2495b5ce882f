/*
 * Gives typed access to the views of the activity_order_details layout, most of them TextViews for
 * order, payment, billing and publisher values plus the book list, toolbar and divider views.
 * Either inflate overload creates the tree from that layout and hands its root to bind. bind
 * resolves each id in a fixed order and constructs the instance only when every lookup succeeds,
 * and otherwise throws naming the first id it could not find. Fields are final and set once in the
 * private constructor, so a built instance always holds the same views.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import uk.co.welvonia.glassboxx.R;

/**
 * Instances exist only with every listed view present; there is no partial binding for a layout
 * that lacks some of these ids.
 */
public final class OrderDetailsBinding {
  /**
   * Outermost view of the layout, returned by getRoot; bind also passes it as orderDetails, so
   * both fields refer to one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionbarConstraintLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView billingInfoText;

  @NonNull
  public final TextView billingInfoToken;

  @NonNull
  public final TextView billingInfoVendor;

  @NonNull
  public final TextView billingInfoVendorPlus;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TextView glassboxxOrderId;

  @NonNull
  public final TextView glassboxxOrderIdText;

  /**
   * A constraint helper found by id like any other view; it is kept here as a Guideline, so the
   * view with this id must be one.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageViewLogo;

  /**
   * Declared as plain View, so line1 through line5 accept a view of any class with the matching
   * id; the cast a more specific type would need is never made.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  /**
   * Not found by id: bind fills it with the root view cast to ConstraintLayout, so it is the same
   * object as getRoot().
   */
  @NonNull
  public final ConstraintLayout orderDetails;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderDateText;

  @NonNull
  public final TextView paymentMethodText;

  @NonNull
  public final TextView paymentMethodToken;

  @NonNull
  public final TextView paymentMethodVendor;

  @NonNull
  public final TextView paymentMethodVendorPlus;

  @NonNull
  public final TextView publisher;

  @NonNull
  public final TextView publisherOrderNo;

  @NonNull
  public final TextView publisherOrderNoText;

  @NonNull
  public final TextView publisherText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView totalText;

  /**
   * Assigns each argument to its field with no checks. The order of the thirty-four parameters
   * must match the call in bind exactly, because many share the TextView or View type and a swap
   * would compile while wiring the wrong views.
   */
  private OrderDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionbarConstraintLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView billingInfoText, @NonNull TextView billingInfoToken,
      @NonNull TextView billingInfoVendor, @NonNull TextView billingInfoVendorPlus,
      @NonNull RecyclerView bookList, @NonNull ConstraintLayout constraintLayout,
      @NonNull TextView glassboxxOrderId, @NonNull TextView glassboxxOrderIdText,
      @NonNull Guideline guideline, @NonNull ImageView imageViewLogo, @NonNull View line1,
      @NonNull View line2, @NonNull View line3, @NonNull View line4, @NonNull View line5,
      @NonNull ConstraintLayout orderDetails, @NonNull TextView orderDate,
      @NonNull TextView orderDateText, @NonNull TextView paymentMethodText,
      @NonNull TextView paymentMethodToken, @NonNull TextView paymentMethodVendor,
      @NonNull TextView paymentMethodVendorPlus, @NonNull TextView publisher,
      @NonNull TextView publisherOrderNo, @NonNull TextView publisherOrderNoText,
      @NonNull TextView publisherText, @NonNull ScrollView scrollView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextView total, @NonNull TextView totalText) {
    this.rootView = rootView;
    this.actionbarConstraintLayout = actionbarConstraintLayout;
    this.appBarLayout = appBarLayout;
    this.billingInfoText = billingInfoText;
    this.billingInfoToken = billingInfoToken;
    this.billingInfoVendor = billingInfoVendor;
    this.billingInfoVendorPlus = billingInfoVendorPlus;
    this.bookList = bookList;
    this.constraintLayout = constraintLayout;
    this.glassboxxOrderId = glassboxxOrderId;
    this.glassboxxOrderIdText = glassboxxOrderIdText;
    this.guideline = guideline;
    this.imageViewLogo = imageViewLogo;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.orderDetails = orderDetails;
    this.orderDate = orderDate;
    this.orderDateText = orderDateText;
    this.paymentMethodText = paymentMethodText;
    this.paymentMethodToken = paymentMethodToken;
    this.paymentMethodVendor = paymentMethodVendor;
    this.paymentMethodVendorPlus = paymentMethodVendorPlus;
    this.publisher = publisher;
    this.publisherOrderNo = publisherOrderNo;
    this.publisherOrderNoText = publisherOrderNoText;
    this.publisherText = publisherText;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.total = total;
    this.totalText = totalText;
  }

  /**
   * The view to place into a window or container; each other field is this view or lies inside its
   * subtree.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the new root gets no layout params
   * from a container and is returned detached.
   */
  @NonNull
  public static OrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached; attaching, when asked for, happens afterwards by hand.
   */
  @NonNull
  public static OrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater uses parent only to build layout params. With true it would return
    // parent rather than the new root, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_order_details, parent, false);
    // parent is dereferenced here, so attachToParent set to true needs a non-null parent; the
    // one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree carries these ids. findViewById matches the view itself before
   * its descendants and returns the first hit, so an id used twice in the tree resolves to that
   * first view.
   */
  @NonNull
  public static OrderDetailsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // Control leaves the block normally only through the return at its end; every failed lookup
    // breaks out to the throw below.
    missingId: {
      id = R.id.actionbar_constraint_layout;
      ConstraintLayout actionbarConstraintLayout = rootView.findViewById(id);
      if (actionbarConstraintLayout == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.billing_info_text;
      TextView billingInfoText = rootView.findViewById(id);
      if (billingInfoText == null) {
        break missingId;
      }

      id = R.id.billing_info_token;
      TextView billingInfoToken = rootView.findViewById(id);
      if (billingInfoToken == null) {
        break missingId;
      }

      id = R.id.billing_info_vendor;
      TextView billingInfoVendor = rootView.findViewById(id);
      if (billingInfoVendor == null) {
        break missingId;
      }

      id = R.id.billing_info_vendor_plus;
      TextView billingInfoVendorPlus = rootView.findViewById(id);
      if (billingInfoVendorPlus == null) {
        break missingId;
      }

      id = R.id.book_list;
      RecyclerView bookList = rootView.findViewById(id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.glassboxx_order_id;
      TextView glassboxxOrderId = rootView.findViewById(id);
      if (glassboxxOrderId == null) {
        break missingId;
      }

      id = R.id.glassboxx_order_id_text;
      TextView glassboxxOrderIdText = rootView.findViewById(id);
      if (glassboxxOrderIdText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView_logo;
      ImageView imageViewLogo = rootView.findViewById(id);
      if (imageViewLogo == null) {
        break missingId;
      }

      // Five separate ids are looked up in ascending order; a missing line3 stops the chain before
      // line4 and line5 are tried.
      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = rootView.findViewById(id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = rootView.findViewById(id);
      if (line5 == null) {
        break missingId;
      }

      // No lookup: if the root is not a ConstraintLayout this throws ClassCastException instead of
      // the missing-view exception, after the sixteen earlier lookups have already run.
      ConstraintLayout orderDetails = (ConstraintLayout) rootView;

      id = R.id.order_date;
      TextView orderDate = rootView.findViewById(id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_date_text;
      TextView orderDateText = rootView.findViewById(id);
      if (orderDateText == null) {
        break missingId;
      }

      id = R.id.payment_method_text;
      TextView paymentMethodText = rootView.findViewById(id);
      if (paymentMethodText == null) {
        break missingId;
      }

      id = R.id.payment_method_token;
      TextView paymentMethodToken = rootView.findViewById(id);
      if (paymentMethodToken == null) {
        break missingId;
      }

      id = R.id.payment_method_vendor;
      TextView paymentMethodVendor = rootView.findViewById(id);
      if (paymentMethodVendor == null) {
        break missingId;
      }

      id = R.id.payment_method_vendor_plus;
      TextView paymentMethodVendorPlus = rootView.findViewById(id);
      if (paymentMethodVendorPlus == null) {
        break missingId;
      }

      id = R.id.publisher;
      TextView publisher = rootView.findViewById(id);
      if (publisher == null) {
        break missingId;
      }

      id = R.id.publisher_order_no;
      TextView publisherOrderNo = rootView.findViewById(id);
      if (publisherOrderNo == null) {
        break missingId;
      }

      id = R.id.publisher_order_no_text;
      TextView publisherOrderNoText = rootView.findViewById(id);
      if (publisherOrderNoText == null) {
        break missingId;
      }

      id = R.id.publisher_text;
      TextView publisherText = rootView.findViewById(id);
      if (publisherText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = rootView.findViewById(id);
      if (total == null) {
        break missingId;
      }

      id = R.id.total_text;
      TextView totalText = rootView.findViewById(id);
      if (totalText == null) {
        break missingId;
      }

      // The root is cast again here, so the constructor receives the same object as both rootView
      // and orderDetails.
      return new OrderDetailsBinding((ConstraintLayout) rootView, actionbarConstraintLayout,
          appBarLayout, billingInfoText, billingInfoToken, billingInfoVendor, billingInfoVendorPlus,
          bookList, constraintLayout, glassboxxOrderId, glassboxxOrderIdText, guideline,
          imageViewLogo, line1, line2, line3, line4, line5, orderDetails, orderDate, orderDateText,
          paymentMethodText, paymentMethodToken, paymentMethodVendor, paymentMethodVendorPlus,
          publisher, publisherOrderNo, publisherOrderNoText, publisherText, scrollView, toolbar,
          toolbarTitle, total, totalText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. Only
    // the first missing id in lookup order is reported: with both toolbar and total absent, the
    // message names toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, carrying the resource name in its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
