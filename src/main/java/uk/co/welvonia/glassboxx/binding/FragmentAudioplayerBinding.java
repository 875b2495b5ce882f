/*
 * Gives typed access to the views of the fragment_audioplayer layout, whose root must be a
 * RelativeLayout. inflate creates the layout and hands its root to bind; bind can also be called
 * directly on a root inflated elsewhere. bind performs twenty-two id lookups in a fixed order and
 * aborts with a NullPointerException naming the first id it cannot find. Otherwise it passes every
 * view to the private constructor, so each of the twenty-three public fields of a returned binding
 * is non-null. Several fields are typed as AppCompat or fonts-package widgets, so the layout must
 * declare matching classes or the assignments in bind fail with ClassCastException.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import uk.co.welvonia.glassboxx.R;
import uk.co.welvonia.glassboxx.fonts.TextViewRobotoNormal;

public final class FragmentAudioplayerBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView bookImage;

    /**
     * btnBackward, btnBackward15, btnForward, btnForward15 and btnPlay are all typed as
     * AppCompatImageView; playListBtn is the only ImageButton field.
     */
    @NonNull
    public final AppCompatImageView btnBackward;

    @NonNull
    public final AppCompatImageView btnBackward15;

    @NonNull
    public final AppCompatImageView btnForward;

    @NonNull
    public final AppCompatImageView btnForward15;

    @NonNull
    public final AppCompatImageView btnPlay;

    /**
     * Typed with TextViewRobotoNormal from the app's fonts package, as are startTime,
     * startTimeAlt, mainTime and mainTitle; the layout must declare that class for each of them,
     * while sleepText only needs to be a TextView.
     */
    @NonNull
    public final TextViewRobotoNormal endTime;

    @NonNull
    public final AppCompatImageView endVolume;

    @NonNull
    public final RelativeLayout layoutButtons;

    @NonNull
    public final LinearLayout layoutPlayer;

    @NonNull
    public final LinearLayout layoutPlayerButtons;

    @NonNull
    public final ImageButton playListBtn;

    /**
     * Not looked up by id: bind assigns the root view itself, so it equals what getRoot returns.
     */
    @NonNull
    public final RelativeLayout playerRoot;

    /**
     * procentSeekbar and procentSeekbarVolume are two separate AppCompatSeekBar views, bound from
     * ids of the same names; a plain SeekBar in the layout would fail the typed assignment.
     */
    @NonNull
    public final AppCompatSeekBar procentSeekbar;

    @NonNull
    public final AppCompatSeekBar procentSeekbarVolume;

    @NonNull
    public final Spinner speedSpinner;

    @NonNull
    public final TextViewRobotoNormal startTime;

    /**
     * Bound from the id startTimee, which is a different id from the one startTime uses, so the
     * two fields refer to distinct views.
     */
    @NonNull
    public final TextViewRobotoNormal startTimeAlt;

    @NonNull
    public final AppCompatImageView startVolume;

    /**
     * A RelativeLayout container bound from time_title_text, not a text view.
     */
    @NonNull
    public final RelativeLayout timeTitleText;

    /**
     * Bound from tv_sleep; the only plain TextView among the text fields.
     */
    @NonNull
    public final TextView sleepText;

    /**
     * Bound from txtMainTime; mainTitle below comes from txtMainTitle.
     */
    @NonNull
    public final TextViewRobotoNormal mainTime;

    @NonNull
    public final TextViewRobotoNormal mainTitle;

    /**
     * Only bind calls this, after every lookup has succeeded; the parameter order must match the
     * argument list at the end of bind, and because many parameters share a type, swapping two
     * would still compile but bind the wrong view to a field.
     */
    private FragmentAudioplayerBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView bookImage, @NonNull AppCompatImageView btnBackward,
            @NonNull AppCompatImageView btnBackward15, @NonNull AppCompatImageView btnForward,
            @NonNull AppCompatImageView btnForward15, @NonNull AppCompatImageView btnPlay,
            @NonNull TextViewRobotoNormal endTime, @NonNull AppCompatImageView endVolume,
            @NonNull RelativeLayout layoutButtons, @NonNull LinearLayout layoutPlayer,
            @NonNull LinearLayout layoutPlayerButtons, @NonNull ImageButton playListBtn,
            @NonNull RelativeLayout playerRoot, @NonNull AppCompatSeekBar procentSeekbar,
            @NonNull AppCompatSeekBar procentSeekbarVolume, @NonNull Spinner speedSpinner,
            @NonNull TextViewRobotoNormal startTime, @NonNull TextViewRobotoNormal startTimeAlt,
            @NonNull AppCompatImageView startVolume, @NonNull RelativeLayout timeTitleText,
            @NonNull TextView sleepText, @NonNull TextViewRobotoNormal mainTime,
            @NonNull TextViewRobotoNormal mainTitle) {
        this.rootView = rootView;
        this.bookImage = bookImage;
        this.btnBackward = btnBackward;
        this.btnBackward15 = btnBackward15;
        this.btnForward = btnForward;
        this.btnForward15 = btnForward15;
        this.btnPlay = btnPlay;
        this.endTime = endTime;
        this.endVolume = endVolume;
        this.layoutButtons = layoutButtons;
        this.layoutPlayer = layoutPlayer;
        this.layoutPlayerButtons = layoutPlayerButtons;
        this.playListBtn = playListBtn;
        this.playerRoot = playerRoot;
        this.procentSeekbar = procentSeekbar;
        this.procentSeekbarVolume = procentSeekbarVolume;
        this.speedSpinner = speedSpinner;
        this.startTime = startTime;
        this.startTimeAlt = startTimeAlt;
        this.startVolume = startVolume;
        this.timeTitleText = timeTitleText;
        this.sleepText = sleepText;
        this.mainTime = mainTime;
        this.mainTitle = mainTitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAudioplayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout parameters from
        // parent without adding the view; addView then attaches it only when asked, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_audioplayer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAudioplayerBinding bind(@NonNull View rootView) {
        // Keeps the id being looked up, so the code after the labeled block can name the view that
        // was missing.
        int id;
        // Any null lookup breaks here and jumps past the return to the throw; lookups run in the
        // order written, so for a layout missing both speedSpinner and tv_sleep the error names
        // speedSpinner.
        missingId: {
            id = R.id.bookImage;
            AppCompatImageView bookImage = rootView.findViewById(id);
            if (bookImage == null) {
                break missingId;
            }

            id = R.id.btnBackward;
            AppCompatImageView btnBackward = rootView.findViewById(id);
            if (btnBackward == null) {
                break missingId;
            }

            id = R.id.btnBackward15;
            AppCompatImageView btnBackward15 = rootView.findViewById(id);
            if (btnBackward15 == null) {
                break missingId;
            }

            id = R.id.btnForward;
            AppCompatImageView btnForward = rootView.findViewById(id);
            if (btnForward == null) {
                break missingId;
            }

            id = R.id.btnForward15;
            AppCompatImageView btnForward15 = rootView.findViewById(id);
            if (btnForward15 == null) {
                break missingId;
            }

            id = R.id.btnPlay;
            AppCompatImageView btnPlay = rootView.findViewById(id);
            if (btnPlay == null) {
                break missingId;
            }

            id = R.id.endTime;
            TextViewRobotoNormal endTime = rootView.findViewById(id);
            if (endTime == null) {
                break missingId;
            }

            id = R.id.endVolume;
            AppCompatImageView endVolume = rootView.findViewById(id);
            if (endVolume == null) {
                break missingId;
            }

            id = R.id.layoutButtons;
            RelativeLayout layoutButtons = rootView.findViewById(id);
            if (layoutButtons == null) {
                break missingId;
            }

            id = R.id.layoutPlayer;
            LinearLayout layoutPlayer = rootView.findViewById(id);
            if (layoutPlayer == null) {
                break missingId;
            }

            id = R.id.layoutPlayerButtons;
            LinearLayout layoutPlayerButtons = rootView.findViewById(id);
            if (layoutPlayerButtons == null) {
                break missingId;
            }

            id = R.id.playListBtn;
            ImageButton playListBtn = rootView.findViewById(id);
            if (playListBtn == null) {
                break missingId;
            }

            // The root is reused as playerRoot with a cast instead of a lookup, so a root that is
            // not a RelativeLayout throws ClassCastException here instead of the missing-id error.
            RelativeLayout playerRoot = (RelativeLayout) rootView;

            id = R.id.procentSeekbar;
            AppCompatSeekBar procentSeekbar = rootView.findViewById(id);
            if (procentSeekbar == null) {
                break missingId;
            }

            id = R.id.procentSeekbarVolume;
            AppCompatSeekBar procentSeekbarVolume = rootView.findViewById(id);
            if (procentSeekbarVolume == null) {
                break missingId;
            }

            id = R.id.speedSpinner;
            Spinner speedSpinner = rootView.findViewById(id);
            if (speedSpinner == null) {
                break missingId;
            }

            id = R.id.startTime;
            TextViewRobotoNormal startTime = rootView.findViewById(id);
            if (startTime == null) {
                break missingId;
            }

            // The id here is startTimee, which is separate from R.id.startTime looked up just
            // above.
            id = R.id.startTimee;
            TextViewRobotoNormal startTimeAlt = rootView.findViewById(id);
            if (startTimeAlt == null) {
                break missingId;
            }

            id = R.id.startVolume;
            AppCompatImageView startVolume = rootView.findViewById(id);
            if (startVolume == null) {
                break missingId;
            }

            id = R.id.time_title_text;
            RelativeLayout timeTitleText = rootView.findViewById(id);
            if (timeTitleText == null) {
                break missingId;
            }

            id = R.id.tv_sleep;
            TextView sleepText = rootView.findViewById(id);
            if (sleepText == null) {
                break missingId;
            }

            id = R.id.txtMainTime;
            TextViewRobotoNormal mainTime = rootView.findViewById(id);
            if (mainTime == null) {
                break missingId;
            }

            id = R.id.txtMainTitle;
            TextViewRobotoNormal mainTitle = rootView.findViewById(id);
            if (mainTitle == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups succeeded; rootView appears twice, once as
            // the private root and once as playerRoot.
            return new FragmentAudioplayerBinding((RelativeLayout) rootView, bookImage, btnBackward,
                    btnBackward15, btnForward, btnForward15, btnPlay, endTime, endVolume,
                    layoutButtons, layoutPlayer, layoutPlayerButtons, playListBtn, playerRoot,
                    procentSeekbar, procentSeekbarVolume, speedSpinner, startTime, startTimeAlt,
                    startVolume, timeTitleText, sleepText, mainTime, mainTitle);
        }
        // Turns the failing int id into its full resource name; for example a missing btnPlay
        // gives a name ending in id/btnPlay for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
