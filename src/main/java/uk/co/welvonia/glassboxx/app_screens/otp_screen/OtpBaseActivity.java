/*
 * Lets the OTP activity take part in Hilt injection. The constructor registers a listener, so
 * members are injected through OtpComponent once the activity's context becomes available. The
 * component manager is created lazily under a lock and supplies the component that injection casts
 * and uses. The default view model factory is passed through DefaultViewModelFactories.
 */
package uk.co.welvonia.glassboxx.app_screens.otp_screen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class OtpBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile so the unlocked first check in componentManager sees a fully built manager once
   * another thread has set it.
   */
  private volatile ActivityComponentManager componentManagerRef;

  private final Object lock = new Object();

  private boolean injected = false;

  OtpBaseActivity() {
    // Registering here, before any context exists, ensures that every instance is injected when
    // its context arrives.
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

  public final ActivityComponentManager componentManager() {
    if (componentManagerRef == null) {
      synchronized (lock) {
        if(componentManagerRef == null) {
          componentManagerRef = createComponentManager();
        }
      }
    }
    return componentManagerRef;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Wraps the default view model factory.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Requires that this instance is an OtpActivity and that the component implements OtpComponent,
   * or a cast throws; the flag is set first, so a failed injection is not retried.
   */
  protected void inject() {
    // Members are injected only once.
    if (!injected) {
      injected = true;
      ((OtpComponent) generatedComponent()).injectActivity((OtpActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
