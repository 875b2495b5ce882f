/*
 * Returns the OTP view model class name as a key, passed through Dagger's non-null check.
 */
package uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel;

import dagger.internal.Preconditions;

public final class OtpViewModelKey {
   public static String getKey() {
      return Preconditions.checkNotNullFromProvides(OtpViewModelClassName.getClassName());
   }
}
