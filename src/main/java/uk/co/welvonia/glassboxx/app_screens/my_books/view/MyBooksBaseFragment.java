package uk.co.welvonia.glassboxx.app_screens.my_books.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.u0;

import dagger.hilt.android.internal.managers.f_2;

import e.b.b.c.c.a;
import e.b.c.c_2;
import e.b.c.d_2;
import e.b.c.e_2;

/**
 * Base for MyBooksFragment. It injects members when the fragment attaches, at most once per
 * instance.
 */
public abstract class MyBooksBaseFragment extends Fragment implements c_2 {
  private ContextWrapper baseContext;

  private volatile f_2 componentManagerRef;

  private final Object lock = new Object();

  private boolean injected = false;

  MyBooksBaseFragment() {
  }

  MyBooksBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeComponentContext() {
    // The wrapper is built only once. Later calls keep the first wrapper even if
    // super.getContext() has changed.
    if (baseContext == null) {
      baseContext = f_2.b(super.getContext(), this);
    }
  }

  public final f_2 componentManager() {
    // Double-checked locking. The volatile read skips the lock once the field is set. The second
    // check stops two threads from each creating a manager.
    if (componentManagerRef == null) {
      synchronized (lock) {
        if(componentManagerRef == null) {
          componentManagerRef = createComponentManager();
        }
      }
    }
    return componentManagerRef;
  }

  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null only before the first attach. After that the cached wrapper is returned, even
    // after detaching.
    if (super.getContext() == null && baseContext == null) {
      return null;
    }
    initializeComponentContext();
    return baseContext;
  }

  // Wraps the default view model factory.
  @Override
  public u0.b_2 getDefaultViewModelProviderFactory() {
    return a.b(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // Members are injected only once.
    if (!injected) {
      // Both onAttach overloads reach inject(), and this flag keeps the second call from injecting
      // again.
      injected = true;
      ((MyBooksComponent) generatedComponent()).injectFragment((MyBooksFragment) e_2.a(this));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = baseContext;
    // The check passes on the first attach, while baseContext is still null, or when re-attaching
    // to the same activity.
    d_2.c(wrappedContext == null || f_2.d(wrappedContext) == activity,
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
    return LayoutInflater.from(f_2.c(super.onGetLayoutInflater(savedInstanceState), this));
  }
}
