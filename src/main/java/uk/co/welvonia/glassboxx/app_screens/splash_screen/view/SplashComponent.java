package uk.co.welvonia.glassboxx.app_screens.splash_screen.view;

/**
 * Injects dependencies into the splash screen.
 */
public interface SplashComponent {
  /**
   * Called at most once per activity, from SplashBaseActivity.inject.
   */
  void injectActivity(SplashActivity splashActivity);
}
