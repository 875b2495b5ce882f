/*
 * Binds the views of the activity_otp layout, which include an input field, verify and privacy
 * buttons, and several text views such as an error message and a request-new-code link. Either
 * inflate overload creates the tree and hands its root to bind, which resolves each id in order
 * and builds the instance only when every lookup succeeds. Fields are final and set once in the
 * private constructor.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import uk.co.welvonia.glassboxx.R;

public final class OtpBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView helpLnk;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView loginScreenBtn;

  @NonNull
  public final EditText otp;

  @NonNull
  public final Button otpVerifyBtn;

  @NonNull
  public final Button privacyPolicyBtn;

  /**
   * Not found by id: bind fills it with the root cast to RelativeLayout, so it is the same object
   * as getRoot().
   */
  @NonNull
  public final RelativeLayout relativeLayoutBackground;

  @NonNull
  public final TextView requestNewOtp;

  @NonNull
  public final ScrollView scrollViewContainer;

  @NonNull
  public final TextView textView;

  /**
   * The parameter relativeLayout is stored in the field relativeLayoutBackground; the names
   * differ, but it is the root view in both places.
   */
  private OtpBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView appCompatImageView, @NonNull TextView errorMessage,
      @NonNull TextView helpLnk, @NonNull LinearLayout linearLayout, @NonNull LinearLayout ll,
      @NonNull TextView loginScreenBtn, @NonNull EditText otp, @NonNull Button otpVerifyBtn,
      @NonNull Button privacyPolicyBtn, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView requestNewOtp, @NonNull ScrollView scrollViewContainer,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.errorMessage = errorMessage;
    this.helpLnk = helpLnk;
    this.linearLayout = linearLayout;
    this.ll = ll;
    this.loginScreenBtn = loginScreenBtn;
    this.otp = otp;
    this.otpVerifyBtn = otpVerifyBtn;
    this.privacyPolicyBtn = privacyPolicyBtn;
    this.relativeLayoutBackground = relativeLayout;
    this.requestNewOtp = requestNewOtp;
    this.scrollViewContainer = scrollViewContainer;
    this.textView = textView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  @NonNull
  public static OtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached keeps the returned view as the layout's own root; with true the inflater
    // would return parent instead.
    View root = inflater.inflate(R.layout.activity_otp, parent, false);
    // parent is dereferenced here, so attachToParent set to true requires a non-null parent; the
    // one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtpBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // Only the return at the end leaves this block normally; each null lookup breaks out to the
    // throw.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = rootView.findViewById(id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = rootView.findViewById(id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.help_lnk;
      TextView helpLnk = rootView.findViewById(id);
      if (helpLnk == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.login_screen_btn;
      TextView loginScreenBtn = rootView.findViewById(id);
      if (loginScreenBtn == null) {
        break missingId;
      }

      id = R.id.otp;
      EditText otp = rootView.findViewById(id);
      if (otp == null) {
        break missingId;
      }

      id = R.id.otp_verify__btn;
      Button otpVerifyBtn = rootView.findViewById(id);
      if (otpVerifyBtn == null) {
        break missingId;
      }

      id = R.id.privacy_policy_btn;
      Button privacyPolicyBtn = rootView.findViewById(id);
      if (privacyPolicyBtn == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout this throws ClassCastException instead of the
      // missing-view exception, after nine lookups have already run.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.requestNewOtp;
      TextView requestNewOtp = rootView.findViewById(id);
      if (requestNewOtp == null) {
        break missingId;
      }

      id = R.id.scrollViewContainer;
      ScrollView scrollViewContainer = rootView.findViewById(id);
      if (scrollViewContainer == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new OtpBinding((RelativeLayout) rootView, appCompatImageView, errorMessage, helpLnk,
          linearLayout, ll, loginScreenBtn, otp, otpVerifyBtn, privacyPolicyBtn, relativeLayout,
          requestNewOtp, scrollViewContainer, textView);
    }
    // Reports only the first missing id in lookup order; with both otp and textView absent, the
    // message names otp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
