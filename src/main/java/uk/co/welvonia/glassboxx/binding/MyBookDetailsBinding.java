/*
 * Binds the views of the activity_my_book_details layout to typed final fields, so callers reach
 * each one without doing their own lookups. Both inflate overloads end in bind. bind looks up
 * every child id in a fixed order and casts each result to its field's widget type. Only if all
 * lookups succeed does it pass the views to the private constructor. The first missing id stops
 * the search and is reported as a NullPointerException that names that id's resource. The root
 * itself must be a RelativeLayout, and it is stored twice: as rootView behind getRoot and as the
 * public rootLayout.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;

import uk.co.welvonia.glassboxx.R;

/**
 * Holds one final reference per bound view. All fields are set once in the constructor and never
 * reassigned, so an instance keeps pointing at the views of the tree it was built from. The
 * constructor is private, so instances come only from bind, directly or through inflate.
 */
public final class MyBookDetailsBinding {
    /**
     * Root of the bound tree, returned by getRoot. It is the same object as rootLayout, because
     * bind passes the cast rootView for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final TextView authorText;

    @NonNull
    public final TextView bookAuthor;

    @NonNull
    public final TextView bookDescription;

    @NonNull
    public final TextView bookFormat;

    /**
     * Typed as AppCompatImageView rather than ImageView, so bind's cast needs the layout to hold
     * that class or a subclass under book_image. A plain ImageView there fails with
     * ClassCastException, not with the missing-view error.
     */
    @NonNull
    public final AppCompatImageView bookImage;

    @NonNull
    public final TextView bookPrice;

    @NonNull
    public final TextView bookTitle;

    /**
     * Bound to the id buy_botton. The field name and the id spell differently, so search the
     * layout for that id, not for the field name, when changing this view.
     */
    @NonNull
    public final Button buyButton;

    @NonNull
    public final ConstraintLayout childConstraintLayout;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final TextView descriptionHeading;

    @NonNull
    public final TextView duration;

    @NonNull
    public final TextView durationHeading;

    @NonNull
    public final ImageView durationIcon;

    @NonNull
    public final TextView formatHeader;

    @NonNull
    public final ImageView formatIcon;

    @NonNull
    public final TextView genre;

    @NonNull
    public final TextView genreHeader;

    @NonNull
    public final ImageView genreIcon;

    @NonNull
    public final LinearLayout groupDuration;

    @NonNull
    public final LinearLayout groupFormat;

    @NonNull
    public final LinearLayout groupGenre;

    @NonNull
    public final LinearLayout groupLanguage;

    @NonNull
    public final LinearLayout groupNarrator;

    @NonNull
    public final LinearLayout groupPublisher;

    @NonNull
    public final LinearLayout groupSection;

    /**
     * Bound to imageView_logo. shareImage below is bound to imageView_share.
     */
    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ImageView shareImage;

    @NonNull
    public final TextView languageCode;

    @NonNull
    public final TextView languageFooter;

    @NonNull
    public final TextView languageHeading;

    /**
     * Bound to the id listen. readButton is bound to read, and readAudioIcon to read_audio_icon.
     */
    @NonNull
    public final Button listenButton;

    @NonNull
    public final TextView narratedBy;

    @NonNull
    public final TextView narratorHeading;

    @NonNull
    public final ImageView narratorIcon;

    @NonNull
    public final ImageView overlay;

    /**
     * Bound to the id preview. It is a LinearLayout, so the layout must use that class or a
     * subclass under that id for the cast in bind to pass.
     */
    @NonNull
    public final LinearLayout previewGroup;

    @NonNull
    public final ImageView previewImageButton;

    /**
     * Bound to previewTextView, while previewImageButton is bound to previewImageButton.
     */
    @NonNull
    public final TextView previewText;

    @NonNull
    public final TextView pubDate;

    @NonNull
    public final TextView publisher;

    @NonNull
    public final TextView publisherHeading;

    @NonNull
    public final ImageView publisherIcon;

    @NonNull
    public final Button readButton;

    @NonNull
    public final ImageView readAudioIcon;

    /**
     * Not looked up by id. It is the root view itself cast to RelativeLayout, so it is the same
     * object getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Bound to relativeLayoutToolbar. It is a separate RelativeLayout found inside the tree, not
     * the root.
     */
    @NonNull
    public final RelativeLayout toolbarLayout;

    /**
     * Bound to scrollView_bg.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ImageView sellerIcon;

    /**
     * A ShimmerFrameLayout from the Facebook shimmer library, bound to shimmer_layout. The cast in
     * bind needs that class in the layout.
     */
    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView toolbarTitle;

    @NonNull
    public final ConstraintLayout totalLayout;

    /**
     * Filled from the constructor's separator1 parameter, which bind looks up under view_1.
     * Likewise genreDivider comes from view_2, publisherDivider from view_3 and durationDivider
     * from view_4.
     */
    @NonNull
    public final View narratorDivider;

    @NonNull
    public final View genreDivider;

    @NonNull
    public final View publisherDivider;

    @NonNull
    public final View durationDivider;

    /**
     * Bound to view_5 and kept under its parameter's name, unlike the four fields above it.
     */
    @NonNull
    public final View separator5;

    /**
     * Bound to view_bottom, with separatorTop bound to view_top. Like the dividers, these are
     * typed as plain View, so any view class passes the lookup without a cast.
     */
    @NonNull
    public final View separatorBottom;

    @NonNull
    public final View separatorTop;

    /**
     * Takes every view in the exact order bind passes them. Many parameters share a type, such as
     * the TextViews, LinearLayouts and the seven plain Views. A swapped pair would still compile
     * and would silently wire the wrong view into a field, so this list and the call in bind must
     * stay aligned.
     */
    private MyBookDetailsBinding(@NonNull RelativeLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull TextView authorText,
            @NonNull TextView bookAuthor, @NonNull TextView bookDescription,
            @NonNull TextView bookFormat, @NonNull AppCompatImageView bookImage,
            @NonNull TextView bookPrice, @NonNull TextView bookTitle, @NonNull Button buyButton,
            @NonNull ConstraintLayout childConstraintLayout,
            @NonNull ConstraintLayout constraintLayout, @NonNull TextView descriptionHeading,
            @NonNull TextView duration, @NonNull TextView durationHeading,
            @NonNull ImageView durationIcon, @NonNull TextView formatHeader,
            @NonNull ImageView formatIcon, @NonNull TextView genre, @NonNull TextView genreHeader,
            @NonNull ImageView genreIcon, @NonNull LinearLayout groupDuration,
            @NonNull LinearLayout groupFormat, @NonNull LinearLayout groupGenre,
            @NonNull LinearLayout groupLanguage, @NonNull LinearLayout groupNarrator,
            @NonNull LinearLayout groupPublisher, @NonNull LinearLayout groupSection,
            @NonNull ImageView logoImage, @NonNull ImageView shareImage,
            @NonNull TextView languageCode, @NonNull TextView languageFooter,
            @NonNull TextView languageHeading, @NonNull Button listenButton,
            @NonNull TextView narratedBy, @NonNull TextView narratorHeading,
            @NonNull ImageView narratorIcon, @NonNull ImageView overlay,
            @NonNull LinearLayout previewGroup, @NonNull ImageView previewImageButton,
            @NonNull TextView previewText, @NonNull TextView pubDate, @NonNull TextView publisher,
            @NonNull TextView publisherHeading, @NonNull ImageView publisherIcon,
            @NonNull Button readButton, @NonNull ImageView readAudioIcon,
            @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout toolbarLayout,
            @NonNull ScrollView scrollView, @NonNull ImageView sellerIcon,
            @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView titleText,
            @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
            @NonNull ConstraintLayout totalLayout, @NonNull View separator1, @NonNull View separator2,
            @NonNull View separator3, @NonNull View separator4, @NonNull View separator5,
            @NonNull View separatorBottom, @NonNull View separatorTop) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.authorText = authorText;
        this.bookAuthor = bookAuthor;
        this.bookDescription = bookDescription;
        this.bookFormat = bookFormat;
        this.bookImage = bookImage;
        this.bookPrice = bookPrice;
        this.bookTitle = bookTitle;
        this.buyButton = buyButton;
        this.childConstraintLayout = childConstraintLayout;
        this.constraintLayout = constraintLayout;
        this.descriptionHeading = descriptionHeading;
        this.duration = duration;
        this.durationHeading = durationHeading;
        this.durationIcon = durationIcon;
        this.formatHeader = formatHeader;
        this.formatIcon = formatIcon;
        this.genre = genre;
        this.genreHeader = genreHeader;
        this.genreIcon = genreIcon;
        this.groupDuration = groupDuration;
        this.groupFormat = groupFormat;
        this.groupGenre = groupGenre;
        this.groupLanguage = groupLanguage;
        this.groupNarrator = groupNarrator;
        this.groupPublisher = groupPublisher;
        this.groupSection = groupSection;
        this.logoImage = logoImage;
        this.shareImage = shareImage;
        this.languageCode = languageCode;
        this.languageFooter = languageFooter;
        this.languageHeading = languageHeading;
        this.listenButton = listenButton;
        this.narratedBy = narratedBy;
        this.narratorHeading = narratorHeading;
        this.narratorIcon = narratorIcon;
        this.overlay = overlay;
        this.previewGroup = previewGroup;
        this.previewImageButton = previewImageButton;
        this.previewText = previewText;
        this.pubDate = pubDate;
        this.publisher = publisher;
        this.publisherHeading = publisherHeading;
        this.publisherIcon = publisherIcon;
        this.readButton = readButton;
        this.readAudioIcon = readAudioIcon;
        this.rootLayout = rootLayout;
        this.toolbarLayout = toolbarLayout;
        this.scrollView = scrollView;
        this.sellerIcon = sellerIcon;
        this.shimmerLayout = shimmerLayout;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.totalLayout = totalLayout;
        // These four lines are the only place that links the separator1 to separator4 parameters
        // (ids view_1 to view_4) to the differently named divider fields. Reordering them
        // reassigns which divider a caller hides or styles.
        this.narratorDivider = separator1;
        this.genreDivider = separator2;
        this.publisherDivider = separator3;
        this.durationDivider = separator4;
        this.separator5 = separator5;
        this.separatorBottom = separatorBottom;
        this.separatorTop = separatorTop;
    }

    /**
     * Returns the root of the bound tree. It is the view a caller places on screen or into a
     * container, and it is the same object as rootLayout.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. The root's layout params from the XML are
     * therefore not generated for any container, and the caller must place getRoot() itself.
     */
    @NonNull
    public static MyBookDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater only so the root's layout params can be generated for that
     * container. The attach flag given to the inflater is always false. When attachToParent is
     * true, parent must be non-null, since addView is called on it.
     */
    @NonNull
    public static MyBookDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, LayoutInflater returns the layout's own root rather than the
        // parent. bind needs that root, because it casts it to RelativeLayout and searches from
        // it.
        View root = inflater.inflate(R.layout.activity_my_book_details, parent, false);
        if (attachToParent) {
            // Appends the root as the last child of parent, using the layout params generated
            // during inflation.
            parent.addView(root);
        }
        // Binding runs after attachment. If a view is missing and bind throws, the root has
        // already been added to parent by that point.
        return bind(root);
    }

    /**
     * Works on any already inflated tree whose root is a RelativeLayout. findViewById searches
     * rootView and its descendants and returns the first match in the tree. Each result is cast to
     * its field's type, so a view of the wrong class raises ClassCastException at that line
     * instead of the missing-view error.
     */
    @NonNull
    public static MyBookDetailsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error can name the first missing view.
        int id;
        // A break leaves this labeled block and skips the return, landing on the error path with
        // id still holding the failing lookup's id. Reaching the return means every lookup found
        // its view. Lookups run in the listed order, so only the first absent view is reported.
        // For example, with both genre and publisher absent, id was last set to R.id.genre, and
        // the message names genre.
        missingId: {
            // The first statement in the block assigns id before any break can run, so id is
            // always assigned when the error path reads it.
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.author_text;
            TextView authorText = (TextView) rootView.findViewById(id);
            if (authorText == null) {
                break missingId;
            }

            id = R.id.book_author;
            TextView bookAuthor = (TextView) rootView.findViewById(id);
            if (bookAuthor == null) {
                break missingId;
            }

            id = R.id.book_description;
            TextView bookDescription = (TextView) rootView.findViewById(id);
            if (bookDescription == null) {
                break missingId;
            }

            id = R.id.bookFormat;
            TextView bookFormat = (TextView) rootView.findViewById(id);
            if (bookFormat == null) {
                break missingId;
            }

            id = R.id.book_image;
            AppCompatImageView bookImage = (AppCompatImageView) rootView.findViewById(id);
            if (bookImage == null) {
                break missingId;
            }

            id = R.id.book_price;
            TextView bookPrice = (TextView) rootView.findViewById(id);
            if (bookPrice == null) {
                break missingId;
            }

            id = R.id.book_title;
            TextView bookTitle = (TextView) rootView.findViewById(id);
            if (bookTitle == null) {
                break missingId;
            }

            // The id used here is buy_botton, which is the one the layout must contain, whatever
            // the field is called.
            id = R.id.buy_botton;
            Button buyButton = (Button) rootView.findViewById(id);
            if (buyButton == null) {
                break missingId;
            }

            id = R.id.childConstraintLayout;
            ConstraintLayout childConstraintLayout = (ConstraintLayout) rootView.findViewById(id);
            if (childConstraintLayout == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.description_heading;
            TextView descriptionHeading = (TextView) rootView.findViewById(id);
            if (descriptionHeading == null) {
                break missingId;
            }

            id = R.id.duration;
            TextView duration = (TextView) rootView.findViewById(id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.duration_heading;
            TextView durationHeading = (TextView) rootView.findViewById(id);
            if (durationHeading == null) {
                break missingId;
            }

            id = R.id.duration_icon;
            ImageView durationIcon = (ImageView) rootView.findViewById(id);
            if (durationIcon == null) {
                break missingId;
            }

            id = R.id.format_header;
            TextView formatHeader = (TextView) rootView.findViewById(id);
            if (formatHeader == null) {
                break missingId;
            }

            id = R.id.format_icon;
            ImageView formatIcon = (ImageView) rootView.findViewById(id);
            if (formatIcon == null) {
                break missingId;
            }

            id = R.id.genre;
            TextView genre = (TextView) rootView.findViewById(id);
            if (genre == null) {
                break missingId;
            }

            id = R.id.genre_header;
            TextView genreHeader = (TextView) rootView.findViewById(id);
            if (genreHeader == null) {
                break missingId;
            }

            id = R.id.genre_icon;
            ImageView genreIcon = (ImageView) rootView.findViewById(id);
            if (genreIcon == null) {
                break missingId;
            }

            id = R.id.group_duration;
            LinearLayout groupDuration = (LinearLayout) rootView.findViewById(id);
            if (groupDuration == null) {
                break missingId;
            }

            id = R.id.group_format;
            LinearLayout groupFormat = (LinearLayout) rootView.findViewById(id);
            if (groupFormat == null) {
                break missingId;
            }

            id = R.id.group_genre;
            LinearLayout groupGenre = (LinearLayout) rootView.findViewById(id);
            if (groupGenre == null) {
                break missingId;
            }

            id = R.id.group_language;
            LinearLayout groupLanguage = (LinearLayout) rootView.findViewById(id);
            if (groupLanguage == null) {
                break missingId;
            }

            id = R.id.group_narrator;
            LinearLayout groupNarrator = (LinearLayout) rootView.findViewById(id);
            if (groupNarrator == null) {
                break missingId;
            }

            id = R.id.group_publisher;
            LinearLayout groupPublisher = (LinearLayout) rootView.findViewById(id);
            if (groupPublisher == null) {
                break missingId;
            }

            id = R.id.group_section;
            LinearLayout groupSection = (LinearLayout) rootView.findViewById(id);
            if (groupSection == null) {
                break missingId;
            }

            id = R.id.imageView_logo;
            ImageView logoImage = (ImageView) rootView.findViewById(id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.imageView_share;
            ImageView shareImage = (ImageView) rootView.findViewById(id);
            if (shareImage == null) {
                break missingId;
            }

            id = R.id.language_code;
            TextView languageCode = (TextView) rootView.findViewById(id);
            if (languageCode == null) {
                break missingId;
            }

            id = R.id.languageFooter;
            TextView languageFooter = (TextView) rootView.findViewById(id);
            if (languageFooter == null) {
                break missingId;
            }

            id = R.id.language_heading;
            TextView languageHeading = (TextView) rootView.findViewById(id);
            if (languageHeading == null) {
                break missingId;
            }

            // The listen, read and preview ids below are short. Their fields carry longer names,
            // so map them by these lookups.
            id = R.id.listen;
            Button listenButton = (Button) rootView.findViewById(id);
            if (listenButton == null) {
                break missingId;
            }

            id = R.id.narrated_by;
            TextView narratedBy = (TextView) rootView.findViewById(id);
            if (narratedBy == null) {
                break missingId;
            }

            id = R.id.narrator_heading;
            TextView narratorHeading = (TextView) rootView.findViewById(id);
            if (narratorHeading == null) {
                break missingId;
            }

            id = R.id.narrator_icon;
            ImageView narratorIcon = (ImageView) rootView.findViewById(id);
            if (narratorIcon == null) {
                break missingId;
            }

            id = R.id.overlay;
            ImageView overlay = (ImageView) rootView.findViewById(id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.preview;
            LinearLayout previewGroup = (LinearLayout) rootView.findViewById(id);
            if (previewGroup == null) {
                break missingId;
            }

            id = R.id.previewImageButton;
            ImageView previewImageButton = (ImageView) rootView.findViewById(id);
            if (previewImageButton == null) {
                break missingId;
            }

            id = R.id.previewTextView;
            TextView previewText = (TextView) rootView.findViewById(id);
            if (previewText == null) {
                break missingId;
            }

            id = R.id.pub_date;
            TextView pubDate = (TextView) rootView.findViewById(id);
            if (pubDate == null) {
                break missingId;
            }

            id = R.id.publisher;
            TextView publisher = (TextView) rootView.findViewById(id);
            if (publisher == null) {
                break missingId;
            }

            id = R.id.publisher_heading;
            TextView publisherHeading = (TextView) rootView.findViewById(id);
            if (publisherHeading == null) {
                break missingId;
            }

            id = R.id.publisher_icon;
            ImageView publisherIcon = (ImageView) rootView.findViewById(id);
            if (publisherIcon == null) {
                break missingId;
            }

            id = R.id.read;
            Button readButton = (Button) rootView.findViewById(id);
            if (readButton == null) {
                break missingId;
            }

            id = R.id.read_audio_icon;
            ImageView readAudioIcon = (ImageView) rootView.findViewById(id);
            if (readAudioIcon == null) {
                break missingId;
            }

            // The root is cast, not searched for. A root that is not a RelativeLayout throws
            // ClassCastException here, after the lookups above have already passed. That failure
            // does not go through the missing-id path.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            // This is a different RelativeLayout from the root, found by id inside the tree.
            id = R.id.relativeLayoutToolbar;
            RelativeLayout toolbarLayout = (RelativeLayout) rootView.findViewById(id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.scrollView_bg;
            ScrollView scrollView = (ScrollView) rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.seller_icon;
            ImageView sellerIcon = (ImageView) rootView.findViewById(id);
            if (sellerIcon == null) {
                break missingId;
            }

            id = R.id.shimmer_layout;
            // The cast needs the shimmer library's class under shimmer_layout. A plain FrameLayout
            // with that id would fail the cast.
            ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView.findViewById(id);
            if (shimmerLayout == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = (TextView) rootView.findViewById(id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.total_layout;
            ConstraintLayout totalLayout = (ConstraintLayout) rootView.findViewById(id);
            if (totalLayout == null) {
                break missingId;
            }

            // The separator lookups that follow are typed as plain View and need no cast, so they
            // fail only when their id is absent.
            id = R.id.view_1;
            View separator1 = rootView.findViewById(id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.view_2;
            View separator2 = rootView.findViewById(id);
            if (separator2 == null) {
                break missingId;
            }

            id = R.id.view_3;
            View separator3 = rootView.findViewById(id);
            if (separator3 == null) {
                break missingId;
            }

            id = R.id.view_4;
            View separator4 = rootView.findViewById(id);
            if (separator4 == null) {
                break missingId;
            }

            id = R.id.view_5;
            View separator5 = rootView.findViewById(id);
            if (separator5 == null) {
                break missingId;
            }

            id = R.id.view_bottom;
            View separatorBottom = rootView.findViewById(id);
            if (separatorBottom == null) {
                break missingId;
            }

            id = R.id.view_top;
            View separatorTop = rootView.findViewById(id);
            if (separatorTop == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly. rootView is cast again
            // for the first argument and passed once more as rootLayout, so both fields hold the
            // same object.
            return new MyBookDetailsBinding((RelativeLayout) rootView, appBarLayout, authorText,
                    bookAuthor, bookDescription, bookFormat, bookImage, bookPrice, bookTitle,
                    buyButton, childConstraintLayout, constraintLayout, descriptionHeading,
                    duration, durationHeading, durationIcon, formatHeader, formatIcon, genre,
                    genreHeader, genreIcon, groupDuration, groupFormat, groupGenre, groupLanguage,
                    groupNarrator, groupPublisher, groupSection, logoImage, shareImage, languageCode,
                    languageFooter, languageHeading, listenButton, narratedBy, narratorHeading,
                    narratorIcon, overlay, previewGroup, previewImageButton, previewText, pubDate,
                    publisher, publisherHeading, publisherIcon, readButton, readAudioIcon, rootLayout,
                    toolbarLayout, scrollView, sellerIcon, shimmerLayout, titleText, toolbar,
                    toolbarTitle, totalLayout, separator1, separator2, separator3, separator4,
                    separator5, separatorBottom, separatorTop);
        }
        // getResourceName returns the full package:type/entry form. For example, a layout lacking
        // book_price produces "Missing required view with ID:
        // uk.co.welvonia.glassboxx:id/book_price".
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so callers that catch only other exception types will
        // not intercept it. The message is built only on this failure path.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
