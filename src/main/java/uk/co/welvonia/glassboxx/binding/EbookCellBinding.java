/*
 * Gives typed access to the seven views of the ebook cell under a ConstraintLayout root: title,
 * author, publication date, cover image, an overlay image and two icons. inflate builds
 * ebook_cell_item unattached, optionally adds it to the parent, and passes the root to bind. bind
 * looks up each id in order, stops at the first missing one and throws, naming it. All seven must
 * exist for a binding to be returned.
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

public final class EbookCellBinding {

    @NonNull
    public final TextView authorText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView bookImage;

    /**
     * Typed as ImageView, unlike the plain View overlay in EaudiobookCellBinding, so a layout
     * whose overlay is not an ImageView fails in bind.
     */
    @NonNull
    public final ImageView overlay;

    @NonNull
    public final TextView pubDate;

    @NonNull
    public final ImageView readAudioIcon;

    @NonNull
    public final ImageView sellerIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    private final ConstraintLayout rootView;

    private EbookCellBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView authorText, @NonNull androidx.appcompat.widget.AppCompatImageView bookImage, @NonNull ImageView overlay, @NonNull TextView pubDate, @NonNull ImageView readAudioIcon, @NonNull ImageView sellerIcon, @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.authorText = authorText;
        this.bookImage = bookImage;
        this.overlay = overlay;
        this.pubDate = pubDate;
        this.readAudioIcon = readAudioIcon;
        this.sellerIcon = sellerIcon;
        this.titleText = titleText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static EbookCellBinding bind(@NonNull View rootView) {
        int id;
        // Null lookups break out of this block with id still naming the absent view.
        missingId:
        {
            id = R.id.author_text;
            TextView authorText = (TextView) rootView.findViewById(id);
            if (authorText == null) {
                break missingId;
            }

            id = R.id.book_image;

            androidx.appcompat.widget.AppCompatImageView bookImage = rootView.findViewById(id);
            if (bookImage == null) {
                break missingId;
            }

            id = R.id.overlay;

            // The generic findViewById infers ImageView; a view of another class under this id
            // throws ClassCastException on assignment, not the missing-view error.
            ImageView overlay = rootView.findViewById(id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.pub_date;

            TextView pubDate = (TextView) rootView.findViewById(id);
            if (pubDate == null) {
                break missingId;
            }

            id = R.id.read_audio_icon;

            ImageView readAudioIcon = (ImageView) rootView.findViewById(id);
            if (readAudioIcon == null) {
                break missingId;
            }

            id = R.id.seller_icon;

            ImageView sellerIcon = rootView.findViewById(id);
            if (sellerIcon == null) {
                break missingId;
            }

            id = R.id.title_text;

            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText != null) {
                // The root is cast only here, after every lookup has succeeded.
                return new EbookCellBinding((ConstraintLayout) rootView, authorText, bookImage, overlay, pubDate, readAudioIcon, sellerIcon, titleText);
            }
        }
        // The message carries the resource name of the first missing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EbookCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false returns the new cell, not parent, so bind gets the right root; a manual
        // addView needs a non-null parent.
        View root = inflater.inflate(R.layout.ebook_cell_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
