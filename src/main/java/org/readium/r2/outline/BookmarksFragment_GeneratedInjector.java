package org.readium.r2.outline;

/**
 * Injects {@link BookmarksFragment}. <p> This class should only be referenced by generated code!
 * </p>
 */
public interface BookmarksFragment_GeneratedInjector {
  /**
   * Fills the fragment's fields. Hilt_BookmarksFragment.inject() calls it at most once for each
   * instance.
   */
  void injectBookmarksFragment(BookmarksFragment fragment);
}
