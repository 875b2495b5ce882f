/*
 * A single static setter that places a PreferencesManager into a LoginScreenActivity's
 * preferencesManager field.
 */
package uk.co.welvonia.glassboxx.app_screens.login_screen.view;

import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

public final class LoginActivityInjector {
  public static void injectRepository(LoginScreenActivity instance, PreferencesManager preferences) {
    instance.preferencesManager = preferences;
  }
}
