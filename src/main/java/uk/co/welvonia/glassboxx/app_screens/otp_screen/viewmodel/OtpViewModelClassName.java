/*
 * Returns the fully qualified OTP view model class name as a fixed string.
 */
package uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel;

public final class OtpViewModelClassName {
   public static String getClassName() {
      return "uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel.OtpViewModel";
   }
}
