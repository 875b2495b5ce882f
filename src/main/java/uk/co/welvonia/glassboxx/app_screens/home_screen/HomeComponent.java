/*
 * Declares the injection method that fills a HomeActivity's dependencies.
 */
package uk.co.welvonia.glassboxx.app_screens.home_screen;

public interface HomeComponent {
    void inject(HomeActivity activity);
}
