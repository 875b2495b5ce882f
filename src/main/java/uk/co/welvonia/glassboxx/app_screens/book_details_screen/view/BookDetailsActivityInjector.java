/*
 * Injector that BookDetailsBaseActivity casts its component to when injecting
 * MyBookDetailsActivity.
 */
package uk.co.welvonia.glassboxx.app_screens.book_details_screen.view;

public interface BookDetailsActivityInjector {
    void inject(MyBookDetailsActivity myBookDetailsActivity);
}
