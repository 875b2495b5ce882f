/*
 * Injection entry point that fills a register activity's dependencies.
 */
package uk.co.welvonia.glassboxx.app_screens.register_screen.view;

public interface RegisterComponent {
   void inject(RegisterActivity activity);
}
