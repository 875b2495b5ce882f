/*
 * Returns the privacy policy view model class name as a key, after Dagger's non-null check.
 */
package uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.viewmodel;

import dagger.internal.Preconditions;

public final class PrivacyPolicyViewModelKey {
   public static String getKey() {
      return Preconditions.checkNotNullFromProvides(PrivacyPolicyViewModelClassName.getClassName());
   }
}
