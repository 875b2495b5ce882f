/*
 * Hooks the audio player fragment into Hilt injection. On attach, initializeComponentContext wraps
 * the host context once, then inject asks the fragment component to fill the fields of the
 * concrete AudioPlayerFragment, the first time only. getContext and onGetLayoutInflater hand out
 * component-aware wrappers in place of the plain host context. The view model factory is routed
 * through Hilt as well.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.fragment;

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
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseLayoutFragment extends Fragment implements GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();
  /**
   * Built lazily from the host context and never cleared, which lets onAttach(Activity) compare a
   * later attach against the first host.
   */
  private ContextWrapper contextWrapper;

  private volatile FragmentComponentManager componentManager;

  private boolean injected = false;
  /**
   * The layout id is passed to Fragment's constructor, which inflates that layout as the default
   * view.
   */
  BaseLayoutFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }
  /**
   * Returns the component manager for this Fragment, creating it on first use.
   */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
  /**
   * Creates the component manager. Override if custom behavior is needed.
   *
   * @return The {@code FragmentComponentManager} implementation for this.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
  /**
   * Returns the generated component for this Fragment.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
  @Override
  public Context getContext() {
    // Null whenever the fragment is not attached, including after detach.
    if (super.getContext() == null) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
  /**
   * Injects the Fragment once.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((AudioPlayerFragmentInjector) generatedComponent()).inject((AudioPlayerFragment) UnsafeCasts.unsafeCast
          (this));
    }
  }
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Throws IllegalStateException when an earlier attach left a wrapper bound to a different
    // activity, so a fragment reused under a new host fails here instead of keeping the old
    // component.
    dagger.hilt.internal.Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // initializeComponentContext and inject both skip work already done, so reaching them from
    // either onAttach overload does no harm.
    initializeComponentContext();
    inject();
  }
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Views inflated through this inflater see the component-aware wrapper rather than the raw
    // context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

}
