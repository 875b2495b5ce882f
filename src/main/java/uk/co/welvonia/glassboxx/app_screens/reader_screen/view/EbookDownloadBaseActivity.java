/*
 * Base activity that connects the ebook download activity to Hilt. Its constructor adds a
 * context-available listener that triggers injection. Injection looks up the generated activity
 * component through a component manager, which is built on first use under a lock and then reused.
 * The default view model factory is replaced by one that draws view models from that component and
 * falls back to the superclass factory.
 */
package uk.co.welvonia.glassboxx.app_screens.reader_screen.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class EbookDownloadBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
   /**
    * Marked volatile so a thread reading it outside the lock never sees a half-built manager.
    */
   private volatile ActivityComponentManager componentManagerInstance;
   private final Object componentManagerLock = new Object();
   private boolean injected = false;

   EbookDownloadBaseActivity() {
      this._initHiltInternal();
   }

   private void _initHiltInternal() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            EbookDownloadBaseActivity.this.inject();
         }
      });
   }

   public final ActivityComponentManager componentManager() {
      // Only the first caller that finds the field null inside the lock creates the manager, so
      // concurrent callers share one instance.
      if (this.componentManagerInstance == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManagerInstance == null) {
               this.componentManagerInstance = this.createComponentManager();
            }
         }
      }

      return this.componentManagerInstance;
   }

   /**
    * Subclasses may override this to supply another manager.
    */
   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   // Injects only once, on the first available context.
   protected void inject() {
      if (!this.injected) {
         this.injected = true;
         ((EbookDownloadComponent) this.generatedComponent()).inject((EbookDownloadActivity) UnsafeCasts.unsafeCast(this));
      }

   }
}
