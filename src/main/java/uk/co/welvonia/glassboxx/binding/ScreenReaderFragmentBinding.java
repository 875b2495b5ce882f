/*
 * Inflates the screen reader fragment layout and collects its playback controls: play/pause,
 * chapter skip and fast seek buttons, the controls row, timeline, title and text view. bind
 * resolves each by id in order and returns the holder, or throws naming the first missing id. The
 * root is reused as rootLayout rather than searched for. There is only the three-argument inflate,
 * so callers always pass a parent argument, which may be null.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

public final class ScreenReaderFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout controls;

  @NonNull
  public final ImageButton fastBackButton;

  @NonNull
  public final ImageButton fastForwardButton;

  @NonNull
  public final ImageButton nextChapterButton;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final ImageButton prevChapterButton;

  @NonNull
  public final ConstraintLayout timeline;

  @NonNull
  public final TextView titleView;

  /**
   * Same object as rootView and getRoot(); bind assigns it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView ttsTextView;

  /**
   * Private, so instances exist only through bind, after every required view has been found.
   */
  private ScreenReaderFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout controls, @NonNull ImageButton fastBackButton,
      @NonNull ImageButton fastForwardButton, @NonNull ImageButton nextChapterButton,
      @NonNull ImageButton playPauseButton, @NonNull ImageButton prevChapterButton,
      @NonNull ConstraintLayout timeline, @NonNull TextView titleView,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView ttsTextView) {
    this.rootView = rootView;
    this.controls = controls;
    this.fastBackButton = fastBackButton;
    this.fastForwardButton = fastForwardButton;
    this.nextChapterButton = nextChapterButton;
    this.playPauseButton = playPauseButton;
    this.prevChapterButton = prevChapterButton;
    this.timeline = timeline;
    this.titleView = titleView;
    this.rootLayout = rootLayout;
    this.ttsTextView = ttsTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenReaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_screen_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenReaderFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the error names the controls
      // row before any button.
      id = R.id.controls;
      LinearLayout controls = rootView.findViewById(id);
      if (controls == null) {
        break missingId;
      }

      id = R.id.fast_back;
      ImageButton fastBackButton = rootView.findViewById(id);
      if (fastBackButton == null) {
        break missingId;
      }

      id = R.id.fast_forward;
      ImageButton fastForwardButton = rootView.findViewById(id);
      if (fastForwardButton == null) {
        break missingId;
      }

      id = R.id.next_chapter;
      ImageButton nextChapterButton = rootView.findViewById(id);
      if (nextChapterButton == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPauseButton = rootView.findViewById(id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.prev_chapter;
      ImageButton prevChapterButton = rootView.findViewById(id);
      if (prevChapterButton == null) {
        break missingId;
      }

      id = R.id.timeline;
      ConstraintLayout timeline = rootView.findViewById(id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast between the title and text lookups; id still holds R.id.titleView here,
      // but this step cannot break out of the block.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tts_textView;
      TextView ttsTextView = rootView.findViewById(id);
      if (ttsTextView == null) {
        break missingId;
      }

      return new ScreenReaderFragmentBinding((ConstraintLayout) rootView, controls,
          fastBackButton, fastForwardButton, nextChapterButton, playPauseButton,
          prevChapterButton, timeline, titleView, rootLayout, ttsTextView);
    }
    // Only a break reaches here. If, say, the layout has no tts_textView, id is R.id.tts_textView
    // and the exception message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
