/*
 * Entry point that injects dependencies into a privacy screen activity instance.
 */
package uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.view;

public interface PrivacyScreenComponent {
   void inject(PrivacyScreenActivity activity);
}
