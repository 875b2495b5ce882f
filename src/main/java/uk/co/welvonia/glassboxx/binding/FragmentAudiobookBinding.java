/*
 * Wraps the views of the fragment_audiobook layout so callers reach each widget through a typed
 * final field instead of repeated findViewById calls. Either inflate creates the layout and passes
 * its root to bind, or a caller passes an already inflated root straight to bind. bind looks up
 * every required child by id and builds the only instance through the private constructor. A
 * missing child ends construction with a NullPointerException naming the absent id, so a returned
 * binding always has all thirteen public view fields set. The root must be a ConstraintLayout,
 * since bind casts it to that type twice.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

public final class FragmentAudiobookBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView chapterTime;

    @NonNull
    public final TextView chapterView;

    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final LinearLayout controls;

    @NonNull
    public final ImageButton fastBack;

    @NonNull
    public final ImageButton fastForward;

    @NonNull
    public final ImageView imageView;

    /**
     * Typed as ConstraintLayout even though it is named linearLayout; it is looked up by the id
     * linearLayout, so a view of another type under that id fails the assignment in bind with
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout linearLayout;

    @NonNull
    public final ImageButton nextChapter;

    @NonNull
    public final ImageButton playPause;

    @NonNull
    public final ImageButton prevChapter;

    @NonNull
    public final TextView progressTime;

    @NonNull
    public final SeekBar seekBar;

    private FragmentAudiobookBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView chapterTime, @NonNull TextView chapterView,
            @NonNull ConstraintLayout constraintRoot, @NonNull LinearLayout controls,
            @NonNull ImageButton fastBack, @NonNull ImageButton fastForward,
            @NonNull ImageView imageView, @NonNull ConstraintLayout linearLayout,
            @NonNull ImageButton nextChapter, @NonNull ImageButton playPause,
            @NonNull ImageButton prevChapter, @NonNull TextView progressTime,
            @NonNull SeekBar seekBar) {
        this.rootView = rootView;
        this.chapterTime = chapterTime;
        this.chapterView = chapterView;
        this.constraintRoot = constraintRoot;
        this.controls = controls;
        this.fastBack = fastBack;
        this.fastForward = fastForward;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.nextChapter = nextChapter;
        this.playPause = playPause;
        this.prevChapter = prevChapter;
        this.progressTime = progressTime;
        this.seekBar = seekBar;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAudiobookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so parent only supplies layout parameters; when
        // attachToParent is true the root is added afterwards with addView, so parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_audiobook, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binds the freshly inflated tree whether or not it was attached, so the lookups search
        // that tree and not the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentAudiobookBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break out of the labeled block it is the
        // first required id that was not found.
        int id;
        // Each failed lookup breaks out of this block, skipping the constructor call and falling
        // through to the throw below; checks run in the order written, so when several views are
        // missing only the first one is reported.
        missingId: {
            id = R.id.chapterTime;
            TextView chapterTime = rootView.findViewById(id);
            if (chapterTime == null) {
                break missingId;
            }

            id = R.id.chapterView;
            TextView chapterView = rootView.findViewById(id);
            if (chapterView == null) {
                break missingId;
            }

            // The root itself serves as constraintRoot without a lookup, so a root that is not a
            // ConstraintLayout throws ClassCastException here instead of the missing-id error.
            ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

            id = R.id.controls;
            LinearLayout controls = rootView.findViewById(id);
            if (controls == null) {
                break missingId;
            }

            id = R.id.fast_back;
            ImageButton fastBack = rootView.findViewById(id);
            if (fastBack == null) {
                break missingId;
            }

            id = R.id.fast_forward;
            ImageButton fastForward = rootView.findViewById(id);
            if (fastForward == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            ConstraintLayout linearLayout = rootView.findViewById(id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.next_chapter;
            ImageButton nextChapter = rootView.findViewById(id);
            if (nextChapter == null) {
                break missingId;
            }

            id = R.id.play_pause;
            ImageButton playPause = rootView.findViewById(id);
            if (playPause == null) {
                break missingId;
            }

            id = R.id.prev_chapter;
            ImageButton prevChapter = rootView.findViewById(id);
            if (prevChapter == null) {
                break missingId;
            }

            id = R.id.progressTime;
            TextView progressTime = rootView.findViewById(id);
            if (progressTime == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            // Reached only when all twelve lookups found a view; rootView is passed twice, once as
            // the private root and once as constraintRoot.
            return new FragmentAudiobookBinding((ConstraintLayout) rootView, chapterTime,
                    chapterView, constraintRoot, controls, fastBack, fastForward, imageView,
                    linearLayout, nextChapter, playPause, prevChapter, progressTime, seekBar);
        }
        // getResourceName gives the full package:type/entry name; for example a missing fast_back
        // view yields a message ending in id/fast_back.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
