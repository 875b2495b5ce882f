package org.readium.r2.outline;

import androidx.lifecycle.ViewModel;

/**
 *  <p>
 *  This class should only be referenced by generated code!
 *  </p>
 */
public final class BookMarksViewModel_HiltModules {
  private BookMarksViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes BookMarksViewModel under the general ViewModel type.
     */
    public abstract ViewModel binds(BookMarksViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key is the view model's fully qualified class name. It must be updated if the class is
     * renamed or moved.
     */
    public static String provide() {
      return "org.readium.r2.outline.BookMarksViewModel";
    }
  }
}
