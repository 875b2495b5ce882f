/*
 * Shows the books of one order in a RecyclerView, one row per OrderDetailModel. ListAdapter diffs
 * each submitted list with DiffCallback, treating rows with the same sku as the same item and
 * rebinding them when equals differs. onCreateViewHolder inflates a row binding, onBindViewHolder
 * fetches the item and calls the holder's bind, and bind fills the texts and then applies colours
 * and sizes from the app config for the current day or night mode.
 */
package uk.co.welvonia.glassboxx.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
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
import uk.co.welvonia.glassboxx.binding.OrderDetailBookItemBinding;
import uk.co.welvonia.glassboxx.dialogs.BookStorage;
import uk.co.welvonia.glassboxx.orders.OrderDetailModel;

public final class OrderDetailAdapter
extends ListAdapter<OrderDetailModel, OrderDetailAdapter.OrderDetailViewHolder> {
    private String tag;

    public OrderDetailAdapter() {
        super(new DiffCallback());
        this.tag = String.valueOf(Reflection.getOrCreateKotlinClass(OrderDetailAdapter.class).getSimpleName());
    }

    /**
     * Re-reads the theme on every bind, so rows pick up the current mode as they are rebound. A
     * missing key raises JSONException, which is rethrown unchecked and leaves bind, and a colour
     * string Color.parseColor cannot read throws IllegalArgumentException.
     */
    private final void applyThemeToViews(OrderDetailBookItemBinding orderDetailBookItemBinding) {
        try {
            JSONObject themeConfig = UApplication.Companion.getAppConfig();
            BookStorage.Helper helper = BookStorage.Helper;
            Context context = orderDetailBookItemBinding.getRoot().getContext();
            Intrinsics.checkNotNullExpressionValue(context, "binding.root.context");
            JSONObject modeObject;
            String expression;
            // Night mode selects the darkMode object, otherwise lightMode; whichever is chosen
            // must hold an orderDetailScreen object with textColor and textSize.
            if (helper.isNightMode(context)) {
                modeObject = themeConfig.getJSONObject("darkMode");
                expression = "{\n            orderDetailJSONObject.getJSONObject(\"darkMode\")\n        }";
            } else {
                modeObject = themeConfig.getJSONObject("lightMode");
                expression = "{\n            orderDetailJSONObject.getJSONObject(\"lightMode\")\n        }";
            }
            // The expression string is only the message used if this null check fails.
            Intrinsics.checkNotNullExpressionValue(modeObject, expression);
            JSONObject screenObject = modeObject.getJSONObject("orderDetailScreen");
            orderDetailBookItemBinding.bookTitle.setTextColor(Color.parseColor(screenObject.getString("textColor")));
            // setTextSize(float) takes scaled pixels, so a textSize of 14 in the config gives
            // 14sp.
            orderDetailBookItemBinding.bookTitle.setTextSize((float) screenObject.getInt("textSize"));
            orderDetailBookItemBinding.authorName.setTextColor(Color.parseColor(screenObject.getString("textColor")));
            orderDetailBookItemBinding.authorName.setTextSize((float) screenObject.getInt("textSize"));
            orderDetailBookItemBinding.bookDetail.setTextColor(Color.parseColor(screenObject.getString("textColor")));
            orderDetailBookItemBinding.bookDetail.setTextSize((float) screenObject.getInt("textSize"));
        } catch (JSONException exception) {
            // sneakyThrow never returns; the throw keyword only tells the compiler this path ends.
            throw sneakyThrow(exception);
        }
    }

    public void onBindViewHolder(OrderDetailViewHolder orderDetailViewHolder, int position) {
        Intrinsics.checkNotNullParameter(orderDetailViewHolder, "holder");
        // getItem reads from the list most recently committed through submitList.
        OrderDetailModel orderDetailModel = this.getItem(position);
        Intrinsics.checkNotNullExpressionValue(orderDetailModel, "currentItem");
        orderDetailViewHolder.bind(orderDetailModel);
    }

    public OrderDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        OrderDetailBookItemBinding orderDetailBookItemBinding = OrderDetailBookItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(orderDetailBookItemBinding, "inflate(LayoutInflater.from(parent.context), parent, false)");
        return new OrderDetailViewHolder(orderDetailBookItemBinding);
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call sites, so the cast is unchecked and the
        // original exception object is thrown as it is.
        throw (T) throwable;
    }

    public static final class DiffCallback
    extends DiffUtil.ItemCallback<OrderDetailModel> {
        public boolean areContentsTheSame(OrderDetailModel orderDetailModel, OrderDetailModel orderDetailModel2) {
            Intrinsics.checkNotNullParameter(orderDetailModel, "oldItem");
            Intrinsics.checkNotNullParameter(orderDetailModel2, "newItem");
            // A false result makes RecyclerView rebind the row with the new model.
            return Intrinsics.areEqual(orderDetailModel, orderDetailModel2);
        }

        public boolean areItemsTheSame(OrderDetailModel orderDetailModel, OrderDetailModel orderDetailModel2) {
            Intrinsics.checkNotNullParameter(orderDetailModel, "oldItem");
            Intrinsics.checkNotNullParameter(orderDetailModel2, "newItem");
            // Rows are the same item when their sku values are equal, two null skus included.
            return Intrinsics.areEqual(orderDetailModel.getSku(), orderDetailModel2.getSku());
        }
    }

    /**
     * Inner rather than static, so bind can reach the adapter's private applyThemeToViews.
     */
    public final class OrderDetailViewHolder
    extends RecyclerView.ViewHolder {
        private final OrderDetailBookItemBinding binding;

        public OrderDetailViewHolder(OrderDetailBookItemBinding orderDetailBookItemBinding) {
            super(orderDetailBookItemBinding.getRoot());
            Intrinsics.checkNotNullParameter(orderDetailBookItemBinding, "binding");
            this.binding = orderDetailBookItemBinding;
        }

        public final void bind(OrderDetailModel orderDetailModel) {
            Intrinsics.checkNotNullParameter(orderDetailModel, "orderDetailBooksModel");
            OrderDetailBookItemBinding orderDetailBookItemBinding = this.binding;
            OrderDetailAdapter orderDetailAdapter = OrderDetailAdapter.this;
            orderDetailBookItemBinding.bookTitle.setText(orderDetailModel.getTitle());
            orderDetailBookItemBinding.authorName.setText(orderDetailModel.getAuthor());
            // With format "Ebook", sku "111" and price "9.99" this shows "Ebook (ISBN: 111) "
            // followed by the pound string resource and "9.99".
            orderDetailBookItemBinding.bookDetail.setText(orderDetailModel.getFormat() + " (ISBN: " + orderDetailModel.getSku() + ") " + orderDetailBookItemBinding.getRoot().getContext().getString(R.string.pound) + orderDetailModel.getPrice());
            // Styling runs on each bind rather than once per holder, so the current mode is read
            // every time.
            orderDetailAdapter.applyThemeToViews(orderDetailBookItemBinding);
        }
    }
}
