/*
 * Inflates the registration screen and gathers its image, checkbox, email field, error text, login
 * and register buttons, policy and terms labels, scroll view, background and text views into one
 * holder. inflate creates the tree and calls bind. bind looks up each child by id in declaration
 * order and throws, naming the id, at the first required view not found. The one exception is the
 * linear layout, which may be absent and is then stored as null. Instances come only from the
 * static methods.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

public final class RegisterActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Nullable, unlike every other view here: bind stores whatever the lookup returns, so callers
   * must null-check before use.
   */
  @Nullable
  public final LinearLayout linearLayout;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView privacyPolicyText;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final EditText registerEmailField;

  @NonNull
  public final TextView registerErrorText;

  @NonNull
  public final RelativeLayout backgroundLayout;

  @NonNull
  public final TextView separatorText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView termsAndConditionsText;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Private, and the fields are final, so a holder always reflects the tree it was bound to.
   */
  private RegisterActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull CheckBox checkBox,
      @Nullable LinearLayout linearLayout, @NonNull Button loginButton,
      @NonNull TextView privacyPolicyText, @NonNull Button registerButton,
      @NonNull EditText registerEmailField, @NonNull TextView registerErrorText,
      @NonNull RelativeLayout backgroundLayout, @NonNull TextView separatorText,
      @NonNull ScrollView scrollView, @NonNull TextView termsAndConditionsText,
      @NonNull TextView primaryText, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.checkBox = checkBox;
    this.linearLayout = linearLayout;
    this.loginButton = loginButton;
    this.privacyPolicyText = privacyPolicyText;
    this.registerButton = registerButton;
    this.registerEmailField = registerEmailField;
    this.registerErrorText = registerErrorText;
    this.backgroundLayout = backgroundLayout;
    this.separatorText = separatorText;
    this.scrollView = scrollView;
    this.termsAndConditionsText = termsAndConditionsText;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout parameters, while false keeps the inflater from
    // attaching, so the returned view is the layout root; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every required lookup so that, when a break jumps out of this block,
    // it still holds the id whose view was missing.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.checkbox_btn;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      // Optional view: may be null
      LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout1);

      // id is left pointing at the checkbox during the optional lookup, since a missing linear
      // layout never breaks out; this required lookup resets it.
      id = R.id.login_screen_btn;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_tv;
      TextView privacyPolicyText = rootView.findViewById(id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.register_btn;
      Button registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.register_email_et;
      EditText registerEmailField = rootView.findViewById(id);
      if (registerEmailField == null) {
        break missingId;
      }

      id = R.id.register_error;
      TextView registerErrorText = rootView.findViewById(id);
      if (registerErrorText == null) {
        break missingId;
      }

      id = R.id.relativeLayoutBackground;
      RelativeLayout backgroundLayout = rootView.findViewById(id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.saperater_tv;
      TextView separatorText = rootView.findViewById(id);
      if (separatorText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.terms_and_condition_tv;
      TextView termsAndConditionsText = rootView.findViewById(id);
      if (termsAndConditionsText == null) {
        break missingId;
      }

      // The lookups use the ids textView and textView4; primaryText and secondaryText are only the
      // names this holder gives those views.
      id = R.id.textView;
      TextView primaryText = rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here, after all lookups have passed.
      return new RegisterActivityBinding((ConstraintLayout) rootView, imageView, checkBox,
          linearLayout, loginButton, privacyPolicyText, registerButton, registerEmailField,
          registerErrorText, backgroundLayout, separatorText, scrollView, termsAndConditionsText,
          primaryText, secondaryText);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing register
    // button yields a message ending in id/register_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
