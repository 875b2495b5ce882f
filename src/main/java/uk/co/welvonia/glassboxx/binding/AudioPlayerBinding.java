/*
 * Binds the player screen's views once, after inflation, and hands them out as final fields.
 * inflate always inflates without attaching, adds the root to the parent itself when asked, and
 * then passes the root to bind. bind looks up each view in a fixed order and wraps the
 * bottom-sheet include in its own binding. It then either builds the instance through the private
 * constructor or throws, naming the first id it could not find.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import uk.co.welvonia.glassboxx.R;
import uk.co.welvonia.glassboxx.fonts.TextViewRobotoNormal;

/**
 * View binding for the activity_audio_player layout. The included track-list sheet is exposed as
 * a nested BottomSheetBinding; floatingMenu is the view with the id playListBtn, which the
 * activity's click handler compares against.
 */
public final class AudioPlayerBinding {

    /**
     * Kept private and returned by getRoot, while the other fields are public.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final RelativeLayout actionBar;

    @NonNull
    public final ImageView backArrow;

    @NonNull
    public final LinearLayout backLayout;

    /**
     * A nested binding rather than a view. Its child views are reached through it, and its root is
     * the view with id bottomSheetOuterContainer.
     */
    @NonNull
    public final BottomSheetBinding bottomSheetOuterContainer;

    @NonNull
    public final AppCompatImageView floatingMenu;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ImageView imageViewLogo;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final CardView progressBarLayout;

    @NonNull
    public final TextView progressHeader;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final LinearLayoutCompat screenBackground;

    @NonNull
    public final TextViewRobotoNormal txtAuthorNarratorName;

    @NonNull
    public final TextViewRobotoNormal txtBookName;

    /**
     * Private, so bind is the only way to get an instance, and it reaches here only after every
     * lookup returned a view.
     */
    private AudioPlayerBinding(@NonNull CoordinatorLayout rootView, @NonNull RelativeLayout actionBar,
            @NonNull ImageView backArrow, @NonNull LinearLayout backLayout,
            @NonNull BottomSheetBinding bottomSheetOuterContainer, @NonNull AppCompatImageView floatingMenu,
            @NonNull FrameLayout fragmentContainer, @NonNull ImageView imageViewLogo,
            @NonNull ProgressBar progressBar, @NonNull CardView progressBarLayout,
            @NonNull TextView progressHeader, @NonNull TextView progressText,
            @NonNull LinearLayoutCompat screenBackground, @NonNull TextViewRobotoNormal txtAuthorNarratorName,
            @NonNull TextViewRobotoNormal txtBookName) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.backArrow = backArrow;
        this.backLayout = backLayout;
        this.bottomSheetOuterContainer = bottomSheetOuterContainer;
        this.floatingMenu = floatingMenu;
        this.fragmentContainer = fragmentContainer;
        this.imageViewLogo = imageViewLogo;
        this.progressBar = progressBar;
        this.progressBarLayout = progressBarLayout;
        this.progressHeader = progressHeader;
        this.progressText = progressText;
        this.screenBackground = screenBackground;
        this.txtAuthorNarratorName = txtAuthorNarratorName;
        this.txtBookName = txtBookName;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout root's layout parameters are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false, so inflate returns the layout root rather than the parent.
        // Attaching is done below, so bind still receives the root.
        View root = inflater.inflate(R.layout.activity_audio_player, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds all the ids, such as an already inflated
     * activity_audio_player. The root itself must be a CoordinatorLayout.
     */
    @NonNull
    public static AudioPlayerBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so breaking out of the block names the first view missing.
        int id;
        // Falling through to the return inside is the only normal exit; every break lands below,
        // at the throw.
        missingId:
        {
            id = R.id.actionBar;
            // findViewById searches the whole subtree, so a view nested at any depth is found, and
            // with duplicate ids the first match wins.
            RelativeLayout actionBar = rootView.findViewById(id);
            if (actionBar == null) {
                break missingId;
            }
            id = R.id.backArrow;
            ImageView backArrow = rootView.findViewById(id);
            if (backArrow == null) {
                break missingId;
            }
            id = R.id.backLayout;
            LinearLayout backLayout = rootView.findViewById(id);
            if (backLayout == null) {
                break missingId;
            }
            id = R.id.bottomSheetOuterContainer;
            // Found as a plain View because only BottomSheetBinding.bind, called next, needs its
            // contents.
            View bottomSheetOuterContainer = rootView.findViewById(id);
            if (bottomSheetOuterContainer == null) {
                break missingId;
            }
            BottomSheetBinding binding_bottomSheetOuterContainer = BottomSheetBinding.bind(bottomSheetOuterContainer);
            id = R.id.playListBtn;
            // The lookup uses playListBtn, so renaming either this field or the id in the layout
            // must keep the two in step.
            AppCompatImageView floatingMenu = rootView.findViewById(id);
            if (floatingMenu == null) {
                break missingId;
            }
            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.imageViewLogo;
            ImageView imageViewLogo = rootView.findViewById(id);
            if (imageViewLogo == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.progressBarLayout;
            CardView progressBarLayout = rootView.findViewById(id);
            if (progressBarLayout == null) {
                break missingId;
            }
            id = R.id.progressHeader;
            TextView progressHeader = rootView.findViewById(id);
            if (progressHeader == null) {
                break missingId;
            }
            id = R.id.progressText;
            TextView progressText = rootView.findViewById(id);
            if (progressText == null) {
                break missingId;
            }
            id = R.id.screenBackground;
            LinearLayoutCompat screenBackground = rootView.findViewById(id);
            if (screenBackground == null) {
                break missingId;
            }
            id = R.id.txtAuthorNarratorName;
            TextViewRobotoNormal txtAuthorNarratorName = rootView.findViewById(id);
            if (txtAuthorNarratorName == null) {
                break missingId;
            }
            id = R.id.txtBookName;
            TextViewRobotoNormal txtBookName = rootView.findViewById(id);
            if (txtBookName == null) {
                break missingId;
            }
            // The cast throws ClassCastException, after all lookups have succeeded, if bind was
            // handed a root that is not a CoordinatorLayout.
            return new AudioPlayerBinding((CoordinatorLayout) rootView, actionBar, backArrow, backLayout,
                    binding_bottomSheetOuterContainer, floatingMenu, fragmentContainer, imageViewLogo,
                    progressBar, progressBarLayout, progressHeader, progressText, screenBackground,
                    txtAuthorNarratorName, txtBookName);
        }
        // getResourceName gives the full package:type/name form, e.g.
        // uk.co.welvonia.glassboxx:id/progressBar for a missing progress bar.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers need no try block, and a missing view fails at bind
        // time rather than on first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
