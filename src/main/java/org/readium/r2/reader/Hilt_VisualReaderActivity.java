/*
 * Injects a VisualReaderActivity's dependencies when the activity's context becomes available. The
 * constructor registers a listener that calls inject. The injected flag makes every call after the
 * first do nothing, so the injector runs at most once per instance.
 */
package org.readium.r2.reader;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_VisualReaderActivity extends ReaderActivity {
  private boolean injected = false;

  Hilt_VisualReaderActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The listener is registered in the constructor, before the activity has a context. It fires
    // later, during activity creation, when the context is attached.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      // Casting this to GeneratedComponentManagerHolder relies on the runtime activity class
      // implementing that interface. If it does not, this throws ClassCastException.
      VisualReaderActivity_GeneratedInjector generated_injector = ((VisualReaderActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
      VisualReaderActivity uncheckedActivity = ((VisualReaderActivity) UnsafeCasts.unsafeCast(this));
      generated_injector.injectVisualReaderActivity(uncheckedActivity);
    }
  }
}
