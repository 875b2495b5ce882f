/*
 * Writes a Catalog's title onto a button held in a LinearLayout container. setCatalog stores the
 * catalog, sets dirty bit 0x1 and requests a rebind. invalidateAll, which the constructor also
 * runs, sets bit 0x2. executeBindings takes the flags under the lock and sets the button text when
 * either bit is present.
 */
package uk.co.welvonia.glassboxx.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.readium.r2.domain.model.Catalog;

public class CatalogItemBinding extends CatalogBaseBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout container;
    private long mDirtyFlags = -1L;

    public CatalogItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: index 0 is the container, index 1 is the button handed to the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private CatalogItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            );
        this.button.setTag(null);
        // Assigned after super, since the base constructor must run first and takes only the
        // button.
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setCatalog(Catalog catalog) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.catalog = catalog;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // BR id 2 = catalog, the id notifyPropertyChanged uses for this variable.
        if (variableId == 2) {
            setCatalog((Catalog) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, which drops a pending 0x1, but the 0x3 mask in
            // executeBindings still triggers the update.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long flag;
        synchronized (this) {
            flag = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = null;
        Catalog localCatalog = CatalogItemBinding.this.catalog;
        // With a null catalog the title stays null and is still applied, so the button text is
        // cleared.
        if ((flag & 0x3L) != 0) {
            if (localCatalog != null) {
                title = localCatalog.getTitle();
            }
        }

        if ((flag & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.button, title);
        }
    }

}
