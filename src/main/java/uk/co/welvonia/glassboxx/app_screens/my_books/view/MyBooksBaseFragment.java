/*
 * Lets a my-books fragment take part in Hilt injection. On attach it builds a context wrapper
 * around the host context and injects the fragment's members once through MyBooksComponent. A
 * lazily created component manager supplies the component that injection casts and uses.
 * getContext and onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views
 * resolve through this fragment's component. The default view model factory is passed through
 * DefaultViewModelFactories.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MyBooksBaseFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * Wrapped host context, created on first attach or on the first getContext while attached, then
   * reused unchanged.
   */
  private ContextWrapper baseContext;

  /**
   * volatile so the unlocked first check in componentManager sees a fully built manager once
   * another thread has set it.
   */
  private volatile FragmentComponentManager componentManagerRef;

  private final Object lock = new Object();

  /**
   * Either onAttach overload may call inject, and this flag limits member injection to a single
   * call.
   */
  private boolean injected = false;

  MyBooksBaseFragment() {
  }

  MyBooksBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeComponentContext() {
    if (baseContext == null) {
      baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  /**
   * Double-checked locking: the lock is taken only while no manager exists, and the second check
   * stops two threads from each creating one.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManagerRef == null) {
      synchronized (lock) {
        if(componentManagerRef == null) {
          componentManagerRef = createComponentManager();
        }
      }
    }
    return componentManagerRef;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null while the fragment is not attached. Otherwise the cached wrapper is returned.
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return baseContext;
  }

  // Wraps the default view model factory.
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Requires that this instance is a MyBooksFragment and that the generated component implements
   * MyBooksComponent; otherwise a cast throws ClassCastException.
   */
  protected void inject() {
    // Members are injected only once.
    if (!injected) {
      // The flag is set before the component call, so an injection that throws is not retried on a
      // later attach.
      injected = true;
      ((MyBooksComponent) generatedComponent()).injectFragment((MyBooksFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = baseContext;
    // A second attach to a different activity fails here, because initializeComponentContext never
    // replaces a wrapper already built for the old one.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // The inflater's context is wrapped too, so views inflated for this fragment resolve through
    // its component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }
}
