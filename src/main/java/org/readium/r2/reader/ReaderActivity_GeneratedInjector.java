package org.readium.r2.reader;

/**
 * Injects {@link ReaderActivity}. <p> This class should only be referenced by generated code!
 * </p>
 */
public interface ReaderActivity_GeneratedInjector {
  /**
   * Fills a ReaderActivity's fields from its component.
   */
  void injectReaderActivity(ReaderActivity readerActivity);
}
