package uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.viewmodel;

import e.c.c_2;

public final class PrivacyPolicyViewModelKey implements g.a.a {
   public static String getKey() {
      // The key comes only from PrivacyPolicyViewModelClassName's string and is recomputed on
      // every call.
      return c_2.c(PrivacyPolicyViewModelClassName.getClassName());
   }
}
