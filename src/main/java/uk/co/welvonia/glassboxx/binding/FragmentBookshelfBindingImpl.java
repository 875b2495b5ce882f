/*
 * Implements the bookshelf binding so that the progress bar's visibility follows the view model's
 * showProgressBar observable. Setting the view model, a change in that observable, or
 * invalidateAll each raise a bit in mDirtyFlags and request a rebind. executeBindings later swaps
 * the flags out to zero under the object's lock and re-reads the view model. It then re-registers
 * the observable as local field 0, and shows the progress bar when the value is true or sets it to
 * GONE otherwise. Every read and write of mDirtyFlags is synchronized on this.
 */
package uk.co.welvonia.glassboxx.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.readium.r2.bookshelf.BookshelfViewModel;

import uk.co.welvonia.glassboxx.R;

public class FragmentBookshelfBindingImpl extends FragmentBookshelfBinding{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps ids of views that have no binding expressions to their slots in the bindings array;
     * slot 1, the progress bar, has no entry here.
     */
    private static final SparseIntArray sViewsWithIds;
    static  {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bookshelf_bookList, 2);
        sViewsWithIds.put(R.id.bookshelf_addBookFab, 3);
    }

    // views
    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    // dirty flags: 0x1 showProgressBar changed, 0x2 viewModel changed, 0x4 rebind everything
    private long mDirtyFlags = -1L;

    public FragmentBookshelfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: 0 is the root CoordinatorLayout, 1 the progress
        // bar, 2 bookList and 3 fab, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentBookshelfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves a single observable slot, used for showProgressBar as
        // local field 0.
        super(bindingComponent, root, 1, (FloatingActionButton) bindings[3]
            , (RecyclerView) bindings[2]
            , (ProgressBar) bindings[1]
            );
        // Clears the tags on the mapped views; setRootTag then tags the root with this binding,
        // and invalidateAll schedules the first full bind.
        this.progressBar.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Returns true only for the viewModel id; any other id is ignored and reported as not
     * accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // BR id 4 = viewModel, the id notifyPropertyChanged uses for this variable.
        if (variableId == 4) {
            setViewModel((BookshelfViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags instead of ORing them in, which loses nothing because 0x4 alone
            // already falls inside the 0x7 mask that executeBindings checks.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts at -1, so bindings count as pending even before invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowProgressBar((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true to ask for a rebind only when fieldId is 0; any other fieldId leaves the flags
     * unchanged.
     */
    private boolean onChangeShowProgressBar(ObservableBoolean ShowProgressBar, int fieldId) {
        // field id 0 means every property of the observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BookshelfViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of this binding's viewModel property before scheduling the rebind
        // that applies it.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int showProgressBarIsTrueGone0Visible8 = 0;
        ObservableBoolean showProgressBar = null;
        BookshelfViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxShowProgressBarGet1 = false;

        // Any of the three flags (0x1 | 0x2 | 0x4 = 0x7) means the visibility must be recomputed.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.showProgressBar
                    showProgressBar = viewModel.getShowProgressBar();
                }
                // Registers the current observable, or drops the registration when it is null, so
                // later changes arrive in onFieldChange as local field 0 and an observable from an
                // old view model stops triggering rebinds.
                updateRegistration(0, showProgressBar);


                // With no view model or no observable the value stays false, so the progress bar
                // ends up GONE.
                if (showProgressBar != null) {
                    // read viewModel.showProgressBar.get()
                    androidxDatabindingViewDataBindingSafeUnboxShowProgressBarGet1 = showProgressBar.get();
                }
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxShowProgressBarGet1) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // read showProgressBar.get() ? View.VISIBLE : View.GONE
            showProgressBarIsTrueGone0Visible8 = ((androidxDatabindingViewDataBindingSafeUnboxShowProgressBarGet1) ? (true) : (false)) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.progressBar.setVisibility(showProgressBarIsTrueGone0Visible8);
        }
    }
}
