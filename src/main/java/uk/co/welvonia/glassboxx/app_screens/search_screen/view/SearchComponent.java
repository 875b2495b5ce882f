/*
 * Injection entry point that fills a search activity's dependencies.
 */
package uk.co.welvonia.glassboxx.app_screens.search_screen.view;

public interface SearchComponent {
   void inject(SearchActivity activity);
}
