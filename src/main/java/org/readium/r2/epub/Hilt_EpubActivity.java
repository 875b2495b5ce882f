/*
 * Injects EpubActivity's fields once the activity has a context. The constructor registers a
 * listener that calls inject, which casts this activity's component to
 * EpubActivity_GeneratedInjector and passes it the activity.
 */
package org.readium.r2.epub;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import org.readium.r2.reader.ReaderActivity;

public abstract class Hilt_EpubActivity extends ReaderActivity {
  private boolean injected = false;

  Hilt_EpubActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Both this constructor's listener and the one registered by the base class call this
    // override, so the flag keeps injection to a single run.
    if (!injected) {
      injected = true;
      EpubActivity_GeneratedInjector generated_injector = ((EpubActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      EpubActivity uncheckedActivity = ((EpubActivity) UnsafeCasts.unsafeCast(this));
      generated_injector.injectEpubActivity(uncheckedActivity);
    }
  }
}
