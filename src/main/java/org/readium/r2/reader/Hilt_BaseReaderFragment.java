package org.readium.r2.reader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BaseReaderFragment extends Fragment
    implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Both onAttach overloads call inject(), and this flag makes the second call do nothing.
   */
  private boolean injected = false;

  Hilt_BaseReaderFragment() {
    super();
  }

  Hilt_BaseReaderFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // The host context is wrapped once and then kept. That is why onAttach(Activity) rejects a
      // different activity.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  /**
   * @return The component managing the lifecycle of the generated hilt components for Hilt fragments.
   */
  public final FragmentComponentManager componentManager() {
    // The volatile field with a second check under the lock means only one manager is ever created
    // and other threads see it fully built.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to change the behavior of the {@link #componentManager()}, but any users who call this directly should instead call {@link #componentManager()}.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   *Proxies to the wrapped context provided this is available
   *(e.g. not onAttach or initializeComponentContext have yet to be called).
   */
  @Override
  @Nullable
  public Context getContext() {
    // Returns null whenever the fragment is not attached, including after detach.
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * {@inheritDoc}
   *
   * @return Hilt's view model factory wrapping the default view model factory.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Marked as injected before the call, so an exception during injection leaves the fragment
      // flagged and it is not retried.
      injected = true;
      BaseReaderFragment_GeneratedInjector generated_injector = ((BaseReaderFragment_GeneratedInjector) generatedComponent());
      BaseReaderFragment uncheckedFragment = ((BaseReaderFragment) UnsafeCasts.unsafeCast(this));
      generated_injector.injectBaseReaderFragment(uncheckedFragment);
    }
  }

  @Override
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Re-attaching to another activity fails here, since the first attach's wrapper would
    // otherwise point at the old activity.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * Wraps the fragment context and injects the fragment.
   * @param context The fragment context
   */
  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Wraps the inflater's context so that inflated views can reach this fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
