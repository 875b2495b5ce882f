package uk.co.welvonia.glassboxx.app_screens.order_details_screen.view;

import android.content.Context;

import androidx.activity.g.b_2;
import androidx.appcompat.app.e_2;
import androidx.lifecycle.u0;

import dagger.hilt.android.internal.managers.a;

import e.b.c.c_2;

/**
 * Base for OrderDetailsActivity. Injection runs from a listener that the constructor registers.
 */
public abstract class OrderDetailsBaseActivity extends e_2 implements c_2 {
  private volatile a componentManagerRef;

  private final Object lock = new Object();

  private boolean injected = false;

  OrderDetailsBaseActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered in the constructor so the listener is already in place when the context first
    // becomes available.
    addOnContextAvailableListener(new b_2() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final a componentManager() {
    // Double-checked locking on a volatile field, so only one manager is ever created.
    if (componentManagerRef == null) {
      synchronized (lock) {
        if(componentManagerRef == null) {
          componentManagerRef = createComponentManager();
        }
      }
    }
    return componentManagerRef;
  }

  protected a createComponentManager() {
    return new a(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Wraps the default view model factory.
  @Override
  public u0.b_2 getDefaultViewModelProviderFactory() {
    return e.b.b.c.c.a.a(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Members are injected only once.
    if (!injected) {
      injected = true;
      ((OrderDetailsComponent) generatedComponent()).injectActivity((OrderDetailsActivity) e.b.c.e_2.a(this));
    }
  }
}
