/*
 * Gives typed access to the views of a category cell: a book RecyclerView, a title and a see-all
 * link inside a LinearLayout root. inflate builds custom_category_cell unattached, optionally adds
 * it to the parent, and passes the root to bind. bind looks up the three ids in order and throws,
 * naming the first one that is absent. The root also serves as the container field.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.welvonia.glassboxx.R;

public final class CategoryCellBinding {

    @NonNull
    public final RecyclerView categoryBookList;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView categoryTitle;

    @NonNull
    public final TextView seeAllLink;

    @NonNull
    private final LinearLayout rootView;

    private CategoryCellBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView categoryBookList, @NonNull LinearLayout container, @NonNull TextView categoryTitle, @NonNull TextView seeAllLink
    ) {
        this.rootView = rootView;
        this.categoryBookList = categoryBookList;
        this.container = container;
        this.categoryTitle = categoryTitle;
        this.seeAllLink = seeAllLink;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CategoryCellBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup leaves this block with id naming the missing view, for the single error
        // below.
        missingId:
        {
            id = R.id.category_book_list;

            RecyclerView categoryBookList = (RecyclerView) rootView.findViewById(id);
            if (categoryBookList == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root that is not a LinearLayout throws
            // ClassCastException here.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.category_title;

            TextView categoryTitle = (TextView) rootView.findViewById(id);
            if (categoryTitle == null) {
                break missingId;
            }

            id = R.id.see_all_link;

            TextView seeAllLink = (TextView) rootView.findViewById(id);
            if (seeAllLink != null) {
                return new CategoryCellBinding((LinearLayout) rootView, categoryBookList, container, categoryTitle, seeAllLink);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CategoryCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the new cell, not parent; with attachToParent
        // true, a null parent throws on addView.
        View root = inflater.inflate(R.layout.custom_category_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
