package org.readium.r2.epub;

/**
 * Injects {@link EpubActivity}. <p> This class should only be referenced by generated code!
 * </p>
 */
public interface EpubActivity_GeneratedInjector {
  void injectEpubActivity(EpubActivity epubActivity);
}
