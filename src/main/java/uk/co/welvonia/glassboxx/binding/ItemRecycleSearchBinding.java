/*
 * Binds the item_recycle_search layout, whose LinearLayout root holds one TextView with the id
 * text, exposed as textView. inflate creates the layout and calls bind, which throws a
 * NullPointerException naming that id when the view is absent.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.welvonia.glassboxx.R;

public final class ItemRecycleSearchBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textView;

    private ItemRecycleSearchBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecycleSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_recycle_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecycleSearchBinding bind(@NonNull View rootView) {
        // With a single lookup no labeled block is needed; the check and the throw sit inline.
        int id = R.id.text;
        TextView textView = rootView.findViewById(id);
        if (textView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root type is checked only here, after the child view was found.
        return new ItemRecycleSearchBinding((LinearLayout) rootView, textView);
    }
}
