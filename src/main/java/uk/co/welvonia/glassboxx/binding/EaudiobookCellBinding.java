/*
 * Gives typed access to the seven views of the e-audiobook cell under a ConstraintLayout root:
 * title, author, publication date, cover image, overlay and two icons. inflate builds
 * eaudiobook_cell_item unattached, optionally adds it to the parent, then calls bind. bind
 * resolves each id in order, stops at the first missing one and throws with its resource name.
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

public final class EaudiobookCellBinding {

    @NonNull
    public final TextView authorText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView bookImage;

    /**
     * Kept as a plain View, so any view type with the overlay id is accepted; EbookCellBinding
     * requires an ImageView under the same id.
     */
    @NonNull
    public final View overlay;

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

    private EaudiobookCellBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView authorText, @NonNull androidx.appcompat.widget.AppCompatImageView bookImage, @NonNull View overlay, @NonNull TextView pubDate, @NonNull ImageView readAudioIcon, @NonNull ImageView sellerIcon, @NonNull TextView titleText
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
    public static EaudiobookCellBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id naming the missing view, for the single throw below.
        missingId:
        {
            id = R.id.author_text;
            TextView authorText = (TextView) rootView.findViewById(id);
            if (authorText == null) {
                break missingId;
            }

            id = R.id.book_image;

            // The type is inferred by the generic findViewById, so a view of another class throws
            // ClassCastException here.
            androidx.appcompat.widget.AppCompatImageView bookImage = rootView.findViewById(id);
            if (bookImage == null) {
                break missingId;
            }

            id = R.id.overlay;

            View overlay = rootView.findViewById(id);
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
                // Reached only when all seven lookups return non-null; the root cast happens here,
                // so a root of another type fails at this point.
                return new EaudiobookCellBinding((ConstraintLayout) rootView, authorText, bookImage, overlay, pubDate, readAudioIcon, sellerIcon, titleText);
            }
        }
        // Converts the int id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EaudiobookCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false keeps inflate returning the new cell rather than parent; a manual addView
        // then needs a non-null parent.
        View root = inflater.inflate(R.layout.eaudiobook_cell_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
