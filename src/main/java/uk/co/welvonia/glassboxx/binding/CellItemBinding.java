/*
 * Holds typed references to the ten views of a book cell under a RelativeLayout root. They are the
 * title, author, publication date and progress text, the cover image and its background, the
 * overlay, and several icons. inflate builds the cell_item layout unattached, optionally adds it
 * to the parent, and passes the root to bind. bind resolves each id in a fixed order and stops at
 * the first one that is missing, throwing with its resource name. The binding is built only when
 * all ten are present.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

public final class CellItemBinding {

    @NonNull
    public final TextView authorText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView bookImage;

    @NonNull
    public final ConstraintLayout imageBackground;

    @NonNull
    public final ImageView imageButton;

    @NonNull
    public final View overlay;

    /**
     * Filled from the progress_tv id, passed in as progressTv.
     */
    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView pubDate;

    @NonNull
    public final ImageView readAudioIcon;

    @NonNull
    public final ImageView sellerIcon;

    @NonNull
    public final TextView titleText;

    /**
     * Root of the inflated cell; getRoot returns it so the caller can place it in a list or
     * parent.
     */
    @NonNull
    private final RelativeLayout rootView;

    private CellItemBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView authorText, @NonNull androidx.appcompat.widget.AppCompatImageView bookImage, @NonNull ConstraintLayout imageBackground, @NonNull ImageView imageButton, @NonNull View overlay, @NonNull TextView progressTv, @NonNull TextView pubDate, @NonNull ImageView readAudioIcon, @NonNull ImageView sellerIcon, @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.authorText = authorText;
        this.bookImage = bookImage;
        this.imageBackground = imageBackground;
        this.imageButton = imageButton;
        this.overlay = overlay;
        this.progressText = progressTv;
        this.pubDate = pubDate;
        this.readAudioIcon = readAudioIcon;
        this.sellerIcon = sellerIcon;
        this.titleText = titleText;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CellItemBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out with id holding the missing view's id, so the error names
        // the first absent view and checks nothing after it.
        missingId:
        {
            id = R.id.author_text;
            TextView authorText = (TextView) rootView.findViewById(id);
            if (authorText == null) {
                break missingId;
            }

            id = R.id.book_image;

            // No cast here: the generic findViewById infers the type, so a view of another class
            // throws ClassCastException on this assignment rather than giving a null.
            androidx.appcompat.widget.AppCompatImageView bookImage = rootView.findViewById(id);
            if (bookImage == null) {
                break missingId;
            }

            id = R.id.image_background;

            ConstraintLayout imageBackground = (ConstraintLayout) rootView.findViewById(id);
            if (imageBackground == null) {
                break missingId;
            }

            id = R.id.image_button;

            ImageView imageButton = (ImageView) rootView.findViewById(id);
            if (imageButton == null) {
                break missingId;
            }

            id = R.id.overlay;

            View overlay = rootView.findViewById(id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.progress_tv;

            TextView progressTv = (TextView) rootView.findViewById(id);
            if (progressTv == null) {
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
                // The root cast comes last, after all ten lookups, so a root that is not a
                // RelativeLayout fails only at this point.
                return new CellItemBinding((RelativeLayout) rootView, authorText, bookImage, imageBackground, imageButton, overlay, progressTv, pubDate, readAudioIcon, sellerIcon, titleText);
            }
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static CellItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the new cell itself, which bind needs; attaching by
        // hand afterwards requires a non-null parent.
        View root = inflater.inflate(R.layout.cell_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
