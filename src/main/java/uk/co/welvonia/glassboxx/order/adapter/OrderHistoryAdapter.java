/*
 * Lists a user's orders in a RecyclerView and reports taps to an OrderClickListener given at
 * construction. ListAdapter diffs submitted lists with DiffCallback, matching rows by orderId and
 * rebinding them when OrderModel.equals differs. Each holder registers its click handler once when
 * created; at tap time the handler looks up the row's current adapter position and passes that
 * order to the listener. bind fills date, order number, vendor and total, then applies colours,
 * sizes and a named background drawable from the app config for day or night mode.
 */
package uk.co.welvonia.glassboxx.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.welvonia.glassboxx.R;
import uk.co.welvonia.glassboxx.UApplication;
import uk.co.welvonia.glassboxx.binding.OrderHistoryScnItemOrderBinding;
import uk.co.welvonia.glassboxx.dialogs.BookStorage;
import uk.co.welvonia.glassboxx.orders.OrderModel;

public final class OrderHistoryAdapter
extends ListAdapter<OrderModel, OrderHistoryAdapter.OrderHistoryViewHolder> {
    /**
     * Required: checked non-null in the constructor and called for each tap on a row that still
     * has a position.
     */
    private final OrderClickListener listener;
    private String tag;

    public OrderHistoryAdapter(OrderClickListener orderClickListener) {
        super(new DiffCallback());
        Intrinsics.checkNotNullParameter(orderClickListener, "listener");
        this.listener = orderClickListener;
        this.tag = String.valueOf(Reflection.getOrCreateKotlinClass(OrderHistoryAdapter.class).getSimpleName());
    }

    /**
     * Reads darkMode or lightMode, then orderHistoryScreen, on every bind. It needs textColor,
     * textSize, glassboxxOrderTextColor, glassboxxOrderBackground and dividerColor; a missing key
     * raises JSONException, rethrown unchecked out of bind, and an unreadable colour makes
     * Color.parseColor throw IllegalArgumentException.
     */
    private final void applyThemeToViews(OrderHistoryScnItemOrderBinding orderHistoryScnItemOrderBinding) {
        try {
            JSONObject themeConfig = UApplication.Companion.getAppConfig();
            BookStorage.Helper helper = BookStorage.Helper;
            Context context = orderHistoryScnItemOrderBinding.getRoot().getContext();
            Intrinsics.checkNotNullExpressionValue(context, "binding.root.context");
            JSONObject modeObject;
            String expression;
            if (helper.isNightMode(context)) {
                modeObject = themeConfig.getJSONObject("darkMode");
                expression = "{\n            orderHistoryJSONObject.getJSONObject(\"darkMode\")\n        }";
            } else {
                modeObject = themeConfig.getJSONObject("lightMode");
                expression = "{\n            orderHistoryJSONObject.getJSONObject(\"lightMode\")\n        }";
            }
            // The expression string is only the message used if this null check fails.
            Intrinsics.checkNotNullExpressionValue(modeObject, expression);
            JSONObject screenObject = modeObject.getJSONObject("orderHistoryScreen");
            orderHistoryScnItemOrderBinding.orderDate.setTextColor(Color.parseColor(screenObject.getString("textColor")));
            orderHistoryScnItemOrderBinding.orderDate.setTextSize((float) screenObject.getInt("textSize"));
            orderHistoryScnItemOrderBinding.orderId.setTextColor(Color.parseColor(screenObject.getString("glassboxxOrderTextColor")));
            orderHistoryScnItemOrderBinding.orderId.setTextSize((float) screenObject.getInt("textSize"));
            // Looks up a drawable by the name given in the config within this app's package;
            // getIdentifier returns 0 when no such drawable exists, and setBackgroundResource(0)
            // then clears the background.
            int backgroundId = orderHistoryScnItemOrderBinding.getRoot().getContext().getResources().getIdentifier(screenObject.getString("glassboxxOrderBackground"), "drawable", orderHistoryScnItemOrderBinding.getRoot().getContext().getPackageName());
            orderHistoryScnItemOrderBinding.orderId.setBackgroundResource(backgroundId);
            orderHistoryScnItemOrderBinding.publisher.setTextColor(Color.parseColor(screenObject.getString("textColor")));
            orderHistoryScnItemOrderBinding.publisher.setTextSize((float) screenObject.getInt("textSize"));
            orderHistoryScnItemOrderBinding.total.setTextColor(Color.parseColor(screenObject.getString("textColor")));
            orderHistoryScnItemOrderBinding.total.setTextSize((float) screenObject.getInt("textSize"));
            // The divider takes a plain colour, not a drawable.
            orderHistoryScnItemOrderBinding.divider.setBackgroundColor(Color.parseColor(screenObject.getString("dividerColor")));
        } catch (JSONException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * Called from the lambda set in the holder's constructor; this$0 is the holder and this$1 its
     * adapter.
     */
    private static final void handleItemClick(OrderHistoryViewHolder orderHistoryViewHolder, OrderHistoryAdapter orderHistoryAdapter, View view) {
        Intrinsics.checkNotNullParameter(orderHistoryViewHolder, "this$0");
        Intrinsics.checkNotNullParameter(orderHistoryAdapter, "this$1");
        // Position is read at tap time rather than captured at bind, so moves and inserts since
        // the last bind still resolve to the right order.
        int position = orderHistoryViewHolder.getAbsoluteAdapterPosition();
        // NO_POSITION is returned when the row is being removed or the adapter data changed before
        // layout. Such clicks are dropped.
        if (position != RecyclerView.NO_POSITION) {
            OrderModel order = orderHistoryAdapter.getItem(position);
            OrderClickListener orderClickListener = orderHistoryAdapter.listener;
            Intrinsics.checkNotNullExpressionValue(order, "order");
            orderClickListener.onOrderClick(order);
        }
    }

    public void onBindViewHolder(OrderHistoryViewHolder orderHistoryViewHolder, int position) {
        Intrinsics.checkNotNullParameter(orderHistoryViewHolder, "holder");
        OrderModel orderModel = this.getItem(position);
        Intrinsics.checkNotNullExpressionValue(orderModel, "currentItem");
        orderHistoryViewHolder.bind(orderModel);
    }

    public OrderHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        OrderHistoryScnItemOrderBinding orderHistoryScnItemOrderBinding = OrderHistoryScnItemOrderBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(orderHistoryScnItemOrderBinding, "inflate(LayoutInflater.from(parent.context), parent, false)");
        return new OrderHistoryViewHolder(orderHistoryScnItemOrderBinding);
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException where this is called, so the unchecked cast lets the
        // JSONException pass without a throws clause.
        throw (T) throwable;
    }

    public static interface OrderClickListener {
        /**
         * Receives the OrderModel of the tapped row, already checked non-null.
         */
        public void onOrderClick(OrderModel order);
    }

    public static final class DiffCallback
    extends DiffUtil.ItemCallback<OrderModel> {
        @Override
        public boolean areContentsTheSame(OrderModel orderModel, OrderModel orderModel2) {
            Intrinsics.checkNotNullParameter(orderModel, "oldItem");
            Intrinsics.checkNotNullParameter(orderModel2, "newItem");
            // A false result makes RecyclerView rebind the row with the new model.
            return Intrinsics.areEqual(orderModel, orderModel2);
        }

        @Override
        public boolean areItemsTheSame(OrderModel orderModel, OrderModel orderModel2) {
            Intrinsics.checkNotNullParameter(orderModel, "oldItem");
            Intrinsics.checkNotNullParameter(orderModel2, "newItem");
            // Rows are matched by orderId alone; two orders whose ids are both null count as the
            // same item.
            return Intrinsics.areEqual(orderModel.getOrderId(), orderModel2.getOrderId());
        }
    }

    public final class OrderHistoryViewHolder
    extends RecyclerView.ViewHolder {
        private final OrderHistoryScnItemOrderBinding binding;

        public OrderHistoryViewHolder(OrderHistoryScnItemOrderBinding orderHistoryScnItemOrderBinding) {
            super(orderHistoryScnItemOrderBinding.getRoot());
            Intrinsics.checkNotNullParameter(orderHistoryScnItemOrderBinding, "binding");
            this.binding = orderHistoryScnItemOrderBinding;
            // Registered once per holder, not per bind, so recycling never stacks listeners; the
            // handler finds the order itself at tap time.
            orderHistoryScnItemOrderBinding.getRoot().setOnClickListener(view -> handleItemClick(this, OrderHistoryAdapter.this, view));
        }

        public final void bind(OrderModel orderModel) {
            Intrinsics.checkNotNullParameter(orderModel, "order");
            OrderHistoryScnItemOrderBinding orderHistoryScnItemOrderBinding = this.binding;
            OrderHistoryAdapter orderHistoryAdapter = OrderHistoryAdapter.this;
            String text = BookStorage.Helper.formatDate(orderModel.getOrderDate());
            orderHistoryScnItemOrderBinding.orderDate.setText(text);
            String orderId = orderModel.getOrderId();
            // Falls back to platformOrderId when orderId is null or empty: orderId "" with
            // platformOrderId "P-7" shows "#P-7", while orderId "1042" shows "#1042".
            boolean orderIdEmpty = orderId == null || orderId.length() == 0;
            text = !orderIdEmpty ? orderModel.getOrderId() : orderModel.getPlatformOrderId();
            text = Intrinsics.stringPlus("#", text);
            orderHistoryScnItemOrderBinding.orderId.setText(text);
            orderHistoryScnItemOrderBinding.publisher.setText(orderModel.getVendorName());
            String amount = orderModel.getOrderAmount();
            // The total is only shown for a real amount; null, "null" and "" are skipped.
            if (amount != null && !amount.equals("null") && !amount.equals("")) {
                text = Intrinsics.stringPlus(orderHistoryScnItemOrderBinding.getRoot().getContext().getString(R.string.pound), orderModel.getOrderAmount());
                orderHistoryScnItemOrderBinding.total.setText(text);
            } else {
                // Clearing matters because rows are recycled: without it a row would keep the
                // previous order's total.
                orderHistoryScnItemOrderBinding.total.setText("");
            }
            // Styling runs after the texts on each bind, so the current day or night mode is
            // always applied.
            orderHistoryAdapter.applyThemeToViews(orderHistoryScnItemOrderBinding);
        }
    }
}
