/*
 * Holds typed references to the views of the item_recycle_highlight layout, whose root must be a
 * ConstraintLayout. inflate creates that layout and delegates to bind. bind looks up five child
 * views by id and reuses the root as itemLayout. It then either returns a fully populated binding
 * or throws a NullPointerException naming the first id it could not find. Field names do not
 * always match the layout ids: the chapter, overflow, text and time stamp views come from
 * snake_case ids.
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

public final class ItemRecycleHighlightBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView annotation;

    @NonNull
    public final ConstraintLayout itemLayout;

    @NonNull
    public final TextView highlightChapter;

    @NonNull
    public final ImageView highlightOverflow;

    @NonNull
    public final TextView highlightText;

    @NonNull
    public final TextView highlightTimeStamp;

    private ItemRecycleHighlightBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView annotation, @NonNull ConstraintLayout itemLayout,
            @NonNull TextView highlightChapter, @NonNull ImageView highlightOverflow,
            @NonNull TextView highlightText, @NonNull TextView highlightTimeStamp) {
        this.rootView = rootView;
        this.annotation = annotation;
        this.itemLayout = itemLayout;
        this.highlightChapter = highlightChapter;
        this.highlightOverflow = highlightOverflow;
        this.highlightText = highlightText;
        this.highlightTimeStamp = highlightTimeStamp;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecycleHighlightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaches through addView only when requested, so a null parent works only with
        // attachToParent false.
        View root = inflater.inflate(R.layout.item_recycle_highlight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecycleHighlightBinding bind(@NonNull View rootView) {
        int id;
        // A failing lookup breaks out here with id still holding the missing view's id, skipping
        // the return; lookups run in order, so annotation is reported before highlight_text when
        // both are absent.
        missingId: {
            id = R.id.annotation;
            TextView annotation = rootView.findViewById(id);
            if (annotation == null) {
                break missingId;
            }

            // The root becomes itemLayout without a lookup; a root of another type fails this cast
            // before the later lookups run.
            ConstraintLayout itemLayout = (ConstraintLayout) rootView;

            id = R.id.highlight_chapter;
            TextView highlightChapter = rootView.findViewById(id);
            if (highlightChapter == null) {
                break missingId;
            }

            id = R.id.highlight_overflow;
            ImageView highlightOverflow = rootView.findViewById(id);
            if (highlightOverflow == null) {
                break missingId;
            }

            id = R.id.highlight_text;
            TextView highlightText = rootView.findViewById(id);
            if (highlightText == null) {
                break missingId;
            }

            id = R.id.highlight_time_stamp;
            TextView highlightTimeStamp = rootView.findViewById(id);
            if (highlightTimeStamp == null) {
                break missingId;
            }

            return new ItemRecycleHighlightBinding((ConstraintLayout) rootView, annotation,
                    itemLayout, highlightChapter, highlightOverflow, highlightText,
                    highlightTimeStamp);
        }
        // For example a missing highlight_time_stamp view yields a message ending in
        // id/highlight_time_stamp.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
