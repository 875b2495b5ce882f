package org.readium.r2.reader;

/**
 * Injects {@link VisualReaderActivity}. <p> This class should only be referenced by generated code!
 * </p>
 */
public interface VisualReaderActivity_GeneratedInjector {
  /**
   * Called once from Hilt_VisualReaderActivity.inject() to fill the activity's fields.
   */
  void injectVisualReaderActivity(VisualReaderActivity visualReaderActivity);
}
