/*
 * Binds a catalog card layout that declares no variables. The constructor maps the card, cover
 * image and title views, then invalidateAll marks the binding dirty. Each executeBindings pass
 * just clears the flag without touching any view.
 */
package uk.co.welvonia.glassboxx.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import uk.co.welvonia.glassboxx.R;

public class CatalogCardBinding extends CardBaseBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Assigns the cover image and title ids to slots 1 and 2 of the array that mapBindings
        // returns; slot 0 is cast to the card.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.catalogList_coverImage, 1);
        sViewsWithIds.put(R.id.catalogList_titleText, 2);
    }

    /**
     * All bits are set until the first pass, so hasPendingBindings starts out true.
     */
    private long mDirtyFlags = -1L;

    public CatalogCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CatalogCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CardView) bindings[0]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.cardView.setTag(null);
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // With nothing to evaluate, zeroing the flag is all a pass does, which makes
        // hasPendingBindings return false afterwards.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
