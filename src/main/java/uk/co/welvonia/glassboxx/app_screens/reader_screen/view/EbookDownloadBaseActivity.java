package uk.co.welvonia.glassboxx.app_screens.reader_screen.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.a;

public abstract class EbookDownloadBaseActivity extends AppCompatActivity implements e.b.c.c_2 {
   private volatile a componentManagerInstance;
   private final Object componentManagerLock = new Object();
   private boolean injected = false;

   /**
    * Package-private, so only classes in this package can subclass it.
    */
   EbookDownloadBaseActivity() {
      // Registered in the constructor, so inject runs as soon as a context becomes available.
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

   public final a componentManager() {
      // Double-checked locking. The volatile field lets the unlocked check see a fully built
      // instance, and the lock ensures only one is created.
      if (this.componentManagerInstance == null) {
         synchronized (this.componentManagerLock) {
            if (this.componentManagerInstance == null) {
               this.componentManagerInstance = this.createComponentManager();
            }
         }
      }

      return this.componentManagerInstance;
   }

   protected a createComponentManager() {
      return new a(this);
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return e.b.b.c.c.a.a(this, super.getDefaultViewModelProviderFactory());
   }

   // Injects only once, on the first available context.
   protected void inject() {
      if (!this.injected) {
         // The flag is set before injecting, so any later context callback skips injection.
         this.injected = true;
         ((EbookDownloadComponent) this.generatedComponent()).inject((EbookDownloadActivity) e.b.c.e_2.a(this));
      }

   }
}
