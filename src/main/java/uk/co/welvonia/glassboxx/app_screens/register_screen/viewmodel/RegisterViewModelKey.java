package uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel;

import e.c.c_2;

public final class RegisterViewModelKey implements g.a.a {
   public static String getKey() {
      // The key comes only from RegisterViewModelClassName's string and is recomputed on every
      // call.
      return c_2.c(RegisterViewModelClassName.getClassName());
   }
}
