/*
 * Binds the order_detail_book_item layout, a ConstraintLayout root with three TextViews taken from
 * author_name, book_detail and book_title. inflate inflates the layout and hands its root to bind.
 * bind looks the three views up in that order and throws a NullPointerException naming the first
 * missing id, so a returned binding has no null field.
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

public final class OrderDetailBookItemBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView authorName;

    @NonNull
    public final TextView bookDetail;

    @NonNull
    public final TextView bookTitle;

    private OrderDetailBookItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView authorName, @NonNull TextView bookDetail, @NonNull TextView bookTitle) {
        this.rootView = rootView;
        this.authorName = authorName;
        this.bookDetail = bookDetail;
        this.bookTitle = bookTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderDetailBookItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, since the view is added with addView
        // after inflation.
        View root = inflater.inflate(R.layout.order_detail_book_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OrderDetailBookItemBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks here with id set to the missing view, and the code after the block
        // turns it into a resource name, such as one ending in id/book_detail.
        missingId: {
            id = R.id.author_name;
            TextView authorName = rootView.findViewById(id);
            if (authorName == null) {
                break missingId;
            }

            id = R.id.book_detail;
            TextView bookDetail = rootView.findViewById(id);
            if (bookDetail == null) {
                break missingId;
            }

            id = R.id.book_title;
            TextView bookTitle = rootView.findViewById(id);
            if (bookTitle == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a ConstraintLayout throws
            // ClassCastException only after all three children were found.
            return new OrderDetailBookItemBinding((ConstraintLayout) rootView, authorName,
                    bookDetail, bookTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
