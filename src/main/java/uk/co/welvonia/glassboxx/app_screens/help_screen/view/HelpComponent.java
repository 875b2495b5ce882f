/*
 * Declares the injection method that fills a HelpActivity's dependencies.
 */
package uk.co.welvonia.glassboxx.app_screens.help_screen.view;

public interface HelpComponent {
    void inject(HelpActivity activity);
}
