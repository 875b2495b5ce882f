/*
 * Gives typed access to the eight views of a download row under a ConstraintLayout root. They are
 * an inner book layout, ebook and audiobook images, a checkbox, a line container, two icons and a
 * size text. inflate builds download_item unattached, optionally adds it to the parent, and hands
 * the root to bind. bind resolves the ids in order, stops at the first missing one and throws with
 * its resource name. The binding is built only when all eight are found.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

public final class DownloadItemBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView audiobookImage;

    @NonNull
    public final ConstraintLayout bookLayout;

    /**
     * Filled from the checkBox2 id.
     */
    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ebookImage;

    @NonNull
    public final LinearLayout line;

    @NonNull
    public final ImageView readAudioIcon;

    @NonNull
    public final ImageView sellerIcon;

    /**
     * Filled from the size_tv id.
     */
    @NonNull
    public final TextView sizeText;

    /**
     * Returned by getRoot; it is separate from bookLayout, which is a child found by id.
     */
    @NonNull
    private final ConstraintLayout rootView;

    private DownloadItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull androidx.appcompat.widget.AppCompatImageView audiobookImage, @NonNull ConstraintLayout bookLayout, @NonNull CheckBox checkBox, @NonNull androidx.appcompat.widget.AppCompatImageView ebookImage, @NonNull LinearLayout line, @NonNull ImageView readAudioIcon, @NonNull ImageView sellerIcon, @NonNull TextView sizeText
    ) {
        this.rootView = rootView;
        this.audiobookImage = audiobookImage;
        this.bookLayout = bookLayout;
        this.checkBox = checkBox;
        this.ebookImage = ebookImage;
        this.line = line;
        this.readAudioIcon = readAudioIcon;
        this.sellerIcon = sellerIcon;
        this.sizeText = sizeText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DownloadItemBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id set to the absent view, so the throw below reports
        // which one it was.
        missingId:
        {
            id = R.id.audiobook_image;

            // The type comes from generic inference, so a view of another class throws
            // ClassCastException on assignment.
            androidx.appcompat.widget.AppCompatImageView audiobookImage = rootView.findViewById(id);
            if (audiobookImage == null) {
                break missingId;
            }

            id = R.id.book_layout;

            ConstraintLayout bookLayout = (ConstraintLayout) rootView.findViewById(id);
            if (bookLayout == null) {
                break missingId;
            }

            id = R.id.checkBox2;

            CheckBox checkBox = (CheckBox) rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.ebook_image;

            androidx.appcompat.widget.AppCompatImageView ebookImage = rootView.findViewById(id);
            if (ebookImage == null) {
                break missingId;
            }

            id = R.id.line;

            LinearLayout line = (LinearLayout) rootView.findViewById(id);
            if (line == null) {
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

            id = R.id.size_tv;

            TextView sizeText = (TextView) rootView.findViewById(id);
            if (sizeText != null) {
                // The root is cast only after all eight lookups succeed; a root that is not a
                // ConstraintLayout fails here.
                return new DownloadItemBinding((ConstraintLayout) rootView, audiobookImage, bookLayout, checkBox, ebookImage, line, readAudioIcon, sellerIcon, sizeText);
            }
        }
        // getResourceName maps the numeric id to its name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DownloadItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach false makes inflate return the row rather than parent; with attachToParent true
        // and a null parent, addView throws.
        View root = inflater.inflate(R.layout.download_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
