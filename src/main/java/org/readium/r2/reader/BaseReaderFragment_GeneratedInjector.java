package org.readium.r2.reader;

/**
 * Injects {@link BaseReaderFragment}. <p> This class should only be referenced by generated code!
 * </p>
 */
public interface BaseReaderFragment_GeneratedInjector {
  /**
   * Fills the fragment's fields. Hilt_BaseReaderFragment.inject() calls it at most once for each
   * instance.
   */
  void injectBaseReaderFragment(BaseReaderFragment fragment);
}
