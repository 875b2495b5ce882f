/*
 * Pushes the bound Publication's title into the title view. Setters record a dirty bit under the
 * object lock and request a rebind. executeBindings later takes and clears the bits, and writes
 * the view only when a publication change or a full refresh is pending.
 */
package uk.co.welvonia.glassboxx.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.readium.r2.catalogs.CatalogViewModel;
import org.readium.r2.shared.publication.Publication;

/**
 * Data binding for fragment_catalog_detail (the concrete CatalogDataBinding). Slot 0 is the root,
 * slots 1 to 5 are the views tagged binding_1 to binding_5: cover, title, subtitle, action button
 * and progress bar. The publication's title is written into the title view.
 */
public class CatalogDetailBinding extends CatalogDataBinding {
    /**
     * Both are null because the layout has no includes and no id-only views, so mapBindings fills
     * slots only from tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ScrollView scrollView;

    /**
     * Bits: 0x1 publication, 0x2 viewModel, 0x4 full refresh. All bits are set until the
     * constructor's invalidateAll sets exactly 0x4.
     */
    private long mDirtyFlags = -1L;

    public CatalogDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the root plus the five tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private CatalogDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, so bindings[4], the button, comes
        // before bindings[3], the subtitle.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (Button) bindings[4]
            , (ProgressBar) bindings[5]
            , (TextView) bindings[3]
            );
        // Clears the binding tags mapBindings relied on, so no view keeps a stale tag.
        this.coverImage.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.actionButton.setTag(null);
        this.progressBar.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPublication(@Nullable Publication publication) {
        this.mPublication = publication;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CatalogViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // BR ids: 3 = publication, 4 = viewModel.
        if (variableId == 3) {
            setPublication((Publication) variable);
            return true;
        }
        if (variableId == 4) {
            setViewModel((CatalogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taken and cleared under the lock, so a setter racing this pass sets fresh bits for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Publication publication = mPublication;
        String title = null;
        // 0x5 covers publication and full refresh. A viewModel-only change, dirty 0x2, gives 0x2 &
        // 0x5 = 0 and leaves the title untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            if (publication != null) {
                title = publication.getMetadata().getTitle();
            }
            // With no publication the title is set to null, which clears any old text.
            this.titleView.setText(title);
        }
    }
}
