/*
 * Binds the order_history_scn_item_order layout, a ConstraintLayout root holding four TextViews
 * and one plain View. inflate creates the layout and calls bind. bind finds five children by id,
 * stops with a NullPointerException naming the first missing one, and otherwise builds the binding
 * through the private constructor. Two fields, orderId and divider, have names that differ from
 * their layout ids.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

public final class OrderHistoryScnItemOrderBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from an id that carries a prefix before order_id, not from a plain order_id id.
     */
    @NonNull
    public final TextView orderId;

    /**
     * Typed as a plain View and bound from the id line, so any view class in the layout fits this
     * field.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView orderDate;

    @NonNull
    public final TextView publisher;

    @NonNull
    public final TextView total;

    private OrderHistoryScnItemOrderBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView orderId, @NonNull View divider, @NonNull TextView orderDate,
            @NonNull TextView publisher, @NonNull TextView total) {
        this.rootView = rootView;
        this.orderId = orderId;
        this.divider = divider;
        this.orderDate = orderDate;
        this.publisher = publisher;
        this.total = total;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderHistoryScnItemOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added with addView only when attachToParent is true; parent must
        // then be non-null.
        View root = inflater.inflate(R.layout.order_history_scn_item_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderHistoryScnItemOrderBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves id set and breaks here, skipping the return; because lookups
        // run in the order written, a layout missing both line and total reports line.
        missingId: {
            id = R.id.glassboxx_order_id;
            TextView orderId = rootView.findViewById(id);
            if (orderId == null) {
                break missingId;
            }

            id = R.id.line;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.order_date;
            TextView orderDate = rootView.findViewById(id);
            if (orderDate == null) {
                break missingId;
            }

            id = R.id.publisher;
            TextView publisher = rootView.findViewById(id);
            if (publisher == null) {
                break missingId;
            }

            id = R.id.total;
            TextView total = rootView.findViewById(id);
            if (total == null) {
                break missingId;
            }

            // The root cast comes after all lookups, so a wrong root type surfaces as
            // ClassCastException only once every child was found.
            return new OrderHistoryScnItemOrderBinding((ConstraintLayout) rootView, orderId, divider,
                    orderDate, publisher, total);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
