/*
 * Binds the popup_window_user_settings layout, a LinearLayout root holding forty child views: tab
 * host parts, radio groups with their buttons, seek bars, switches, a spinner, image views and
 * four decrease/display/increase sets. inflate builds the tree and passes it to bind. bind finds
 * every child by id in one fixed order and builds the binding only if all are present; otherwise
 * it throws with the name of the first one missing. The binding holds references only: it sets no
 * listeners and reads no state, leaving all behaviour to the code that uses the fields.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.switchmaterial.SwitchMaterial;

import uk.co.welvonia.glassboxx.R;

/**
 * View binding for the popup_window_user_settings layout.
 */
public final class PopupWindowUserSettingsBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns this same object for callers to
   * display.
   */
  @NonNull
  private final LinearLayout root;

  /**
   * Looked up by the id Advanced, whose case differs from the field name; SettingsTab,
   * TTS_speech_speed, TTS_speed_progressBar_text and TextAlignment follow the same pattern, so a
   * renamed id must also be changed in bind.
   */
  @NonNull
  public final LinearLayout advanced;

  @NonNull
  public final LinearLayout settingsTab;

  /**
   * ttsSpeechSpeed and ttsSpeedProgressBarText are independent fields; nothing here keeps the text
   * in step with the seek bar's progress.
   */
  @NonNull
  public final SeekBar ttsSpeechSpeed;

  @NonNull
  public final TextView ttsSpeedProgressBarText;

  /**
   * Each RadioGroup is exposed next to its RadioButtons, so callers can read a group's checked id
   * or check one button directly; which buttons sit in which group is set by the layout, not by
   * this class.
   */
  @NonNull
  public final RadioGroup textAlignment;

  @NonNull
  public final RadioButton alignmentJustify;

  @NonNull
  public final RadioButton alignmentLeft;

  @NonNull
  public final RadioGroup appearance;

  @NonNull
  public final RadioButton appearanceDefault;

  @NonNull
  public final RadioButton appearanceNight;

  @NonNull
  public final RadioButton appearanceSepia;

  /**
   * A second SeekBar, bound from id brightness; like ttsSpeechSpeed, it gets no listener from this
   * class.
   */
  @NonNull
  public final SeekBar brightness;

  @NonNull
  public final RadioButton columnAuto;

  @NonNull
  public final RadioButton columnOne;

  @NonNull
  public final RadioButton columnTwo;

  @NonNull
  public final RadioGroup columns;

  @NonNull
  public final ImageButton fontDecrease;

  @NonNull
  public final ImageButton fontIncrease;

  /**
   * imageView2 through imageView5 are bound under their ids as they stand; the binding requires
   * all four even though no other member here refers to them.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  /**
   * lh, ls, pm and ws each come as a decrease button, a display TextView and an increase button;
   * the font controls have the two buttons but no display field.
   */
  @NonNull
  public final ImageButton lhDecrease;

  @NonNull
  public final TextView lhDisplay;

  @NonNull
  public final ImageButton lhIncrease;

  @NonNull
  public final ImageButton lsDecrease;

  @NonNull
  public final TextView lsDisplay;

  @NonNull
  public final ImageButton lsIncrease;

  @NonNull
  public final ImageButton pmDecrease;

  @NonNull
  public final TextView pmDisplay;

  @NonNull
  public final ImageButton pmIncrease;

  /**
   * publisherDefault and scrollMode are both SwitchMaterial toggles whose checked state is read
   * and set through these fields, with no default applied here.
   */
  @NonNull
  public final SwitchMaterial publisherDefault;

  @NonNull
  public final SwitchMaterial scrollMode;

  /**
   * Bound from spinner_action_settings_intervall_values; the field keeps the shorter name
   * spinnerIntervall.
   */
  @NonNull
  public final Spinner spinnerIntervall;

  /**
   * tabContent and tabs use the framework ids android.R.id.tabcontent and android.R.id.tabs, which
   * TabHost.setup expects for its content frame and tab strip, while tabHost itself uses the app
   * id R.id.tabhost.
   */
  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final TabHost tabHost;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final ImageButton wsDecrease;

  @NonNull
  public final TextView wsDisplay;

  @NonNull
  public final ImageButton wsIncrease;

  /**
   * Private and reached only from bind; the 41 parameters are matched by position and many share a
   * type, so a misordered argument in bind's call would still compile and bind the wrong view.
   */
  private PopupWindowUserSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advanced, @NonNull LinearLayout settingsTab,
      @NonNull SeekBar ttsSpeechSpeed, @NonNull TextView ttsSpeedProgressBarText,
      @NonNull RadioGroup textAlignment, @NonNull RadioButton alignmentJustify,
      @NonNull RadioButton alignmentLeft, @NonNull RadioGroup appearance,
      @NonNull RadioButton appearanceDefault, @NonNull RadioButton appearanceNight,
      @NonNull RadioButton appearanceSepia, @NonNull SeekBar brightness,
      @NonNull RadioButton columnAuto, @NonNull RadioButton columnOne,
      @NonNull RadioButton columnTwo, @NonNull RadioGroup columns,
      @NonNull ImageButton fontDecrease, @NonNull ImageButton fontIncrease,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView imageView5, @NonNull ImageButton lhDecrease, @NonNull TextView lhDisplay,
      @NonNull ImageButton lhIncrease, @NonNull ImageButton lsDecrease,
      @NonNull TextView lsDisplay, @NonNull ImageButton lsIncrease,
      @NonNull ImageButton pmDecrease, @NonNull TextView pmDisplay,
      @NonNull ImageButton pmIncrease, @NonNull SwitchMaterial publisherDefault,
      @NonNull SwitchMaterial scrollMode, @NonNull Spinner spinnerIntervall,
      @NonNull FrameLayout tabContent, @NonNull TabHost tabHost, @NonNull TabWidget tabs,
      @NonNull ImageButton wsDecrease, @NonNull TextView wsDisplay,
      @NonNull ImageButton wsIncrease) {
    this.root = rootView;
    this.advanced = advanced;
    this.settingsTab = settingsTab;
    this.ttsSpeechSpeed = ttsSpeechSpeed;
    this.ttsSpeedProgressBarText = ttsSpeedProgressBarText;
    this.textAlignment = textAlignment;
    this.alignmentJustify = alignmentJustify;
    this.alignmentLeft = alignmentLeft;
    this.appearance = appearance;
    this.appearanceDefault = appearanceDefault;
    this.appearanceNight = appearanceNight;
    this.appearanceSepia = appearanceSepia;
    this.brightness = brightness;
    this.columnAuto = columnAuto;
    this.columnOne = columnOne;
    this.columnTwo = columnTwo;
    this.columns = columns;
    this.fontDecrease = fontDecrease;
    this.fontIncrease = fontIncrease;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.lhDecrease = lhDecrease;
    this.lhDisplay = lhDisplay;
    this.lhIncrease = lhIncrease;
    this.lsDecrease = lsDecrease;
    this.lsDisplay = lsDisplay;
    this.lsIncrease = lsIncrease;
    this.pmDecrease = pmDecrease;
    this.pmDisplay = pmDisplay;
    this.pmIncrease = pmIncrease;
    this.publisherDefault = publisherDefault;
    this.scrollMode = scrollMode;
    this.spinnerIntervall = spinnerIntervall;
    this.tabContent = tabContent;
    this.tabHost = tabHost;
    this.tabs = tabs;
    this.wsDecrease = wsDecrease;
    this.wsDisplay = wsDisplay;
    this.wsIncrease = wsIncrease;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no layout params
   * from a parent.
   */
  @NonNull
  public static PopupWindowUserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowUserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent, if given, only supplies layout params, and the
    // attach step below uses addView, which needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.popup_window_user_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a LinearLayout root containing all forty ids; findViewById searches rootView and its
   * descendants, so a child may sit at any depth.
   */
  @NonNull
  public static PopupWindowUserSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every lookup stores its id first; a failed lookup breaks out, skipping the constructor call,
    // and leaves id naming the absent view for the message after the block.
    missingId: {
      id = R.id.Advanced;
      LinearLayout advanced = rootView.findViewById(R.id.Advanced);
      if (advanced == null) {
        break missingId;
      }

      id = R.id.SettingsTab;
      LinearLayout settingsTab = rootView.findViewById(R.id.SettingsTab);
      if (settingsTab == null) {
        break missingId;
      }

      id = R.id.TTS_speech_speed;
      SeekBar ttsSpeechSpeed = rootView.findViewById(R.id.TTS_speech_speed);
      if (ttsSpeechSpeed == null) {
        break missingId;
      }

      id = R.id.TTS_speed_progressBar_text;
      TextView ttsSpeedProgressBarText = rootView.findViewById(R.id.TTS_speed_progressBar_text);
      if (ttsSpeedProgressBarText == null) {
        break missingId;
      }

      id = R.id.TextAlignment;
      RadioGroup textAlignment = rootView.findViewById(R.id.TextAlignment);
      if (textAlignment == null) {
        break missingId;
      }

      id = R.id.alignment_justify;
      RadioButton alignmentJustify = rootView.findViewById(R.id.alignment_justify);
      if (alignmentJustify == null) {
        break missingId;
      }

      id = R.id.alignment_left;
      RadioButton alignmentLeft = rootView.findViewById(R.id.alignment_left);
      if (alignmentLeft == null) {
        break missingId;
      }

      // The group appearance and its three buttons are checked in that order; if appearance_night
      // is missing after the group and appearance_default are found, id is R.id.appearance_night
      // when the break fires.
      id = R.id.appearance;
      RadioGroup appearance = rootView.findViewById(R.id.appearance);
      if (appearance == null) {
        break missingId;
      }

      id = R.id.appearance_default;
      RadioButton appearanceDefault = rootView.findViewById(R.id.appearance_default);
      if (appearanceDefault == null) {
        break missingId;
      }

      id = R.id.appearance_night;
      RadioButton appearanceNight = rootView.findViewById(R.id.appearance_night);
      if (appearanceNight == null) {
        break missingId;
      }

      id = R.id.appearance_sepia;
      RadioButton appearanceSepia = rootView.findViewById(R.id.appearance_sepia);
      if (appearanceSepia == null) {
        break missingId;
      }

      id = R.id.brightness;
      SeekBar brightness = rootView.findViewById(R.id.brightness);
      if (brightness == null) {
        break missingId;
      }

      id = R.id.column_auto;
      RadioButton columnAuto = rootView.findViewById(R.id.column_auto);
      if (columnAuto == null) {
        break missingId;
      }

      id = R.id.column_one;
      RadioButton columnOne = rootView.findViewById(R.id.column_one);
      if (columnOne == null) {
        break missingId;
      }

      id = R.id.column_two;
      RadioButton columnTwo = rootView.findViewById(R.id.column_two);
      if (columnTwo == null) {
        break missingId;
      }

      // The group columns is looked up after its three buttons, so a missing group is reported
      // only when column_auto, column_one and column_two all exist.
      id = R.id.columns;
      RadioGroup columns = rootView.findViewById(R.id.columns);
      if (columns == null) {
        break missingId;
      }

      id = R.id.font_decrease;
      ImageButton fontDecrease = rootView.findViewById(R.id.font_decrease);
      if (fontDecrease == null) {
        break missingId;
      }

      id = R.id.font_increase;
      ImageButton fontIncrease = rootView.findViewById(R.id.font_increase);
      if (fontIncrease == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(R.id.imageView2);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(R.id.imageView3);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(R.id.imageView4);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = rootView.findViewById(R.id.imageView5);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.lh_decrease;
      ImageButton lhDecrease = rootView.findViewById(R.id.lh_decrease);
      if (lhDecrease == null) {
        break missingId;
      }

      id = R.id.lh_display;
      TextView lhDisplay = rootView.findViewById(R.id.lh_display);
      if (lhDisplay == null) {
        break missingId;
      }

      id = R.id.lh_increase;
      ImageButton lhIncrease = rootView.findViewById(R.id.lh_increase);
      if (lhIncrease == null) {
        break missingId;
      }

      id = R.id.ls_decrease;
      ImageButton lsDecrease = rootView.findViewById(R.id.ls_decrease);
      if (lsDecrease == null) {
        break missingId;
      }

      id = R.id.ls_display;
      TextView lsDisplay = rootView.findViewById(R.id.ls_display);
      if (lsDisplay == null) {
        break missingId;
      }

      id = R.id.ls_increase;
      ImageButton lsIncrease = rootView.findViewById(R.id.ls_increase);
      if (lsIncrease == null) {
        break missingId;
      }

      id = R.id.pm_decrease;
      ImageButton pmDecrease = rootView.findViewById(R.id.pm_decrease);
      if (pmDecrease == null) {
        break missingId;
      }

      id = R.id.pm_display;
      TextView pmDisplay = rootView.findViewById(R.id.pm_display);
      if (pmDisplay == null) {
        break missingId;
      }

      id = R.id.pm_increase;
      ImageButton pmIncrease = rootView.findViewById(R.id.pm_increase);
      if (pmIncrease == null) {
        break missingId;
      }

      id = R.id.publisher_default;
      SwitchMaterial publisherDefault = rootView.findViewById(R.id.publisher_default);
      if (publisherDefault == null) {
        break missingId;
      }

      id = R.id.scroll_mode;
      SwitchMaterial scrollMode = rootView.findViewById(R.id.scroll_mode);
      if (scrollMode == null) {
        break missingId;
      }

      id = R.id.spinner_action_settings_intervall_values;
      Spinner spinnerIntervall = rootView.findViewById(R.id.spinner_action_settings_intervall_values);
      if (spinnerIntervall == null) {
        break missingId;
      }

      // The first framework id in the sequence; getResourceName resolves it to a name under the
      // android package, so the message still identifies it if it is absent.
      id = android.R.id.tabcontent;
      FrameLayout tabContent = rootView.findViewById(android.R.id.tabcontent);
      if (tabContent == null) {
        break missingId;
      }

      // The tab host is looked up between its two framework-id parts; if both it and tabcontent
      // are missing, tabcontent is reported, because it is looked up first.
      id = R.id.tabhost;
      TabHost tabHost = rootView.findViewById(R.id.tabhost);
      if (tabHost == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = rootView.findViewById(android.R.id.tabs);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.ws_decrease;
      ImageButton wsDecrease = rootView.findViewById(R.id.ws_decrease);
      if (wsDecrease == null) {
        break missingId;
      }

      id = R.id.ws_display;
      TextView wsDisplay = rootView.findViewById(R.id.ws_display);
      if (wsDisplay == null) {
        break missingId;
      }

      id = R.id.ws_increase;
      ImageButton wsIncrease = rootView.findViewById(R.id.ws_increase);
      if (wsIncrease == null) {
        break missingId;
      }

      // Reached only when all forty lookups returned non-null; the root is cast here, so a root
      // that is not a LinearLayout fails with ClassCastException only after every child was found.
      return new PopupWindowUserSettingsBinding((LinearLayout) rootView, advanced, settingsTab,
          ttsSpeechSpeed, ttsSpeedProgressBarText, textAlignment, alignmentJustify, alignmentLeft,
          appearance, appearanceDefault, appearanceNight, appearanceSepia, brightness, columnAuto,
          columnOne, columnTwo, columns, fontDecrease, fontIncrease, imageView2, imageView3,
          imageView4, imageView5, lhDecrease, lhDisplay, lhIncrease, lsDecrease, lsDisplay,
          lsIncrease, pmDecrease, pmDisplay, pmIncrease, publisherDefault, scrollMode,
          spinnerIntervall, tabContent, tabHost, tabs, wsDecrease, wsDisplay, wsIncrease);
    }
    // Entered only through a break; getResourceName throws Resources.NotFoundException, rather
    // than returning null, if id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
