package uk.co.welvonia.glassboxx.app_screens.see_all_screen.view;

/**
 * Injects dependencies into the see all screen.
 */
public interface SeeAllComponent {
  /**
   * Called at most once per activity, from SeeAllBaseActivity.inject.
   */
  void injectActivity(SeeAllActivity seeAllActivity);
}
