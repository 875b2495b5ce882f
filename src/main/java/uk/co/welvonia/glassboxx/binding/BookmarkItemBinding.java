/*
 * Gives typed, null-checked access to the views of one bookmark row, so callers look each view up
 * once. inflate builds the item_recycle_bookmark layout without attaching it, optionally adds it
 * to the parent, and hands the new root to bind. bind finds the chapter, progression, timestamp
 * and overflow views by id in a fixed order. It stops at the first one that is absent and throws
 * with that id's resource name. The root view serves as both getRoot() and the container field.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

public final class BookmarkItemBinding {

    @NonNull
    public final TextView bookmarkChapter;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView bookmarkProgression;

    @NonNull
    public final TextView bookmarkTimestamp;

    @NonNull
    public final ImageView overflow;

    /**
     * Same object as container; both come from the root passed to bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private BookmarkItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView bookmarkChapter, @NonNull ConstraintLayout container, @NonNull TextView bookmarkProgression, @NonNull TextView bookmarkTimestamp, @NonNull ImageView overflow
    ) {
        this.rootView = rootView;
        this.bookmarkChapter = bookmarkChapter;
        this.container = container;
        this.bookmarkProgression = bookmarkProgression;
        this.bookmarkTimestamp = bookmarkTimestamp;
        this.overflow = overflow;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BookmarkItemBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the view that was
        // missing, so the one throw below can name it.
        missingId:
        {
            id = R.id.bookmark_chapter;

            TextView bookmarkChapter = (TextView) rootView.findViewById(id);
            if (bookmarkChapter == null) {
                break missingId;
            }

            // The root is cast, not searched for, so a root of another type fails here with
            // ClassCastException rather than the missing-view error.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.bookmark_progression;

            TextView bookmarkProgression = (TextView) rootView.findViewById(id);
            if (bookmarkProgression == null) {
                break missingId;
            }

            id = R.id.bookmark_timestamp;

            TextView bookmarkTimestamp = (TextView) rootView.findViewById(id);
            if (bookmarkTimestamp == null) {
                break missingId;
            }

            id = R.id.overflow;

            ImageView overflow = (ImageView) rootView.findViewById(id);
            if (overflow != null) {
                return new BookmarkItemBinding((ConstraintLayout) rootView, bookmarkChapter, container, bookmarkProgression, bookmarkTimestamp, overflow);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BookmarkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root instead of parent, which is
        // what bind needs; attaching is then done by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_recycle_bookmark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
