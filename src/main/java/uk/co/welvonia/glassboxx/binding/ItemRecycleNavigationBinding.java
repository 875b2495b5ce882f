/*
 * Binds the item_recycle_navigation layout, a LinearLayout root holding an ImageView and a
 * TextView. inflate creates the layout and calls bind, which finds indentation and then
 * navigation_textView by id. It throws a NullPointerException naming the first of them that is
 * missing, so a returned binding has both fields set.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.welvonia.glassboxx.R;

public final class ItemRecycleNavigationBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView indentation;

    @NonNull
    public final TextView navigationTextView;

    private ItemRecycleNavigationBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView indentation, @NonNull TextView navigationTextView) {
        this.rootView = rootView;
        this.indentation = indentation;
        this.navigationTextView = navigationTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecycleNavigationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; addView runs only when attachToParent is true, and parent must then
        // be non-null.
        View root = inflater.inflate(R.layout.item_recycle_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecycleNavigationBinding bind(@NonNull View rootView) {
        // Carries the id under test, so the throw after the block can name it.
        int id;
        missingId: {
            id = R.id.indentation;
            ImageView indentation = rootView.findViewById(id);
            if (indentation == null) {
                break missingId;
            }

            id = R.id.navigation_textView;
            TextView navigationTextView = rootView.findViewById(id);
            if (navigationTextView == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a LinearLayout fails with
            // ClassCastException only after both children were found.
            return new ItemRecycleNavigationBinding((LinearLayout) rootView, indentation,
                    navigationTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
