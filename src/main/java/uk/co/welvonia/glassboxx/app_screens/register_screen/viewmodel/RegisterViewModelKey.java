/*
 * Returns the register view model class name as a key, after Dagger's non-null check.
 */
package uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel;

import dagger.internal.Preconditions;

public final class RegisterViewModelKey {
   public static String getKey() {
      return Preconditions.checkNotNullFromProvides(RegisterViewModelClassName.getClassName());
   }
}
