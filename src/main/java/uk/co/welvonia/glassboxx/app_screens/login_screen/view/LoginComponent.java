/*
 * Declares the injection method that fills a LoginScreenActivity's dependencies.
 */
package uk.co.welvonia.glassboxx.app_screens.login_screen.view;

public interface LoginComponent {
    void inject(LoginScreenActivity activity);
}
