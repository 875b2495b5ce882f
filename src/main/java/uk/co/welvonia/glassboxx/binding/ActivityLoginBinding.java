/*
 * Gives typed references to the views of the activity_login layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated tree to bind. Every path ends in bind, which finds ten views by id in a
 * fixed order and only then calls the private constructor. The resulting object's fields never
 * change, and getRoot returns the top-level layout so it can be shown or added to a container.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

public final class ActivityLoginBinding {
  /**
   * Private, so the root is reached only through getRoot, which returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final TextView helpLink;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final EditText loginEmailEditText;

  @NonNull
  public final TextView loginError;

  @NonNull
  public final Button privacyPolicyButton;

  @NonNull
  public final TextView registerLink;

  @NonNull
  public final RelativeLayout relativeLayoutBackground;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textView;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull TextView helpLink,
      @NonNull Button loginButton, @NonNull EditText loginEmailEditText,
      @NonNull TextView loginError, @NonNull Button privacyPolicyButton,
      @NonNull TextView registerLink, @NonNull RelativeLayout relativeLayoutBackground,
      @NonNull ScrollView scrollView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.helpLink = helpLink;
    this.loginButton = loginButton;
    this.loginEmailEditText = loginEmailEditText;
    this.loginError = loginError;
    this.privacyPolicyButton = privacyPolicyButton;
    this.registerLink = registerLink;
    this.relativeLayoutBackground = relativeLayoutBackground;
    this.scrollView = scrollView;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root gets no layout params from a container and is
    // attached nowhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attachToParent is true. With true, inflate would
    // return parent instead of the new layout, and bind would then search and cast the wrong view.
    // Passing parent still lets it build layout params for the new root from the layout's
    // attributes.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.appCompatImageView;
      // findViewById searches rootView and its descendants and yields null when no view carries
      // this id. A view of another class under this id fails the implicit cast here with
      // ClassCastException instead of breaking out.
      AppCompatImageView appCompatImageView = rootView.findViewById(id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.help_lnk;
      TextView helpLink = rootView.findViewById(id);
      if (helpLink == null) {
        break missingId;
      }

      id = R.id.login_btn;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_email_et;
      EditText loginEmailEditText = rootView.findViewById(id);
      if (loginEmailEditText == null) {
        break missingId;
      }

      id = R.id.login_error;
      TextView loginError = rootView.findViewById(id);
      if (loginError == null) {
        break missingId;
      }

      id = R.id.privacy_policy_btn;
      Button privacyPolicyButton = rootView.findViewById(id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.register_link;
      TextView registerLink = rootView.findViewById(id);
      if (registerLink == null) {
        break missingId;
      }

      id = R.id.relativeLayoutBackground;
      RelativeLayout relativeLayoutBackground = rootView.findViewById(id);
      if (relativeLayoutBackground == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a missing child is reported before
      // a root that is not a ConstraintLayout, which would throw ClassCastException here.
      return new ActivityLoginBinding((ConstraintLayout) rootView, appCompatImageView, helpLink,
          loginButton, loginEmailEditText, loginError, privacyPolicyButton, registerLink,
          relativeLayoutBackground, scrollView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
