/*
 * Gives typed access to a toolbar, its title text and a divider layout under a CoordinatorLayout
 * root. bind is the only way to create one here, so the caller supplies a view that is already
 * inflated. bind looks up the three ids in order and throws, naming the first one that is absent.
 * It casts the root only once all three are found.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import uk.co.welvonia.glassboxx.R;

public final class ToolbarBinding {

    /**
     * Filled from the toolBarDivider id.
     */
    @NonNull
    public final RelativeLayout toolbarDivider;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    private final CoordinatorLayout rootView;

    private ToolbarBinding(
            @NonNull CoordinatorLayout rootView,
            @NonNull RelativeLayout toolBarDivider, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle
    ) {
        this.rootView = rootView;
        this.toolbarDivider = toolBarDivider;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.toolBarDivider;

            RelativeLayout toolBarDivider = (RelativeLayout) rootView.findViewById(id);
            if (toolBarDivider == null) {
                break missingId;
            }

            id = R.id.toolbar;

            // The type is inferred by the generic findViewById; a view of another class throws
            // ClassCastException instead of reaching the missing-view error.
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_title;

            TextView toolbarTitle = (TextView) rootView.findViewById(id);
            if (toolbarTitle != null) {
                return new ToolbarBinding((CoordinatorLayout) rootView, toolBarDivider, toolbar, toolbarTitle);
            }
        }
        // id holds the lookup that failed, which puts its resource name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
