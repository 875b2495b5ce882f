/*
 * Declares the injection entry point that the OTP base activity casts its generated component to.
 */
package uk.co.welvonia.glassboxx.app_screens.otp_screen;

public interface OtpComponent {
  void injectActivity(OtpActivity activity);
}
