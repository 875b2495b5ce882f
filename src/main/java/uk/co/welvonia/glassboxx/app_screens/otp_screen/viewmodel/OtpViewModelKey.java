package uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel;

import e.c.c_2;

public final class OtpViewModelKey implements g.a.a {
   public static String getKey() {
      // The key comes only from OtpViewModelClassName's string and is recomputed on every call.
      return c_2.c(OtpViewModelClassName.getClassName());
   }
}
