/*
 * Shows one Book in a shelf card. setBook stores the book, sets dirty bit 0x1 and requests a
 * rebind. executeBindings later reads the title and id and pushes them to the title text and to
 * loadImage for the cover. mDirtyFlags is the shared state, guarded by synchronized(this).
 * invalidateAll sets bit 0x2, and the constructor calls it so that a first pass runs even before
 * any book is set.
 */
package uk.co.welvonia.glassboxx.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.readium.r2.bookshelf.BookshelfFragmentKt;
import org.readium.r2.domain.model.Book;

public class BookshelfItemBinding extends BookItemBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * All bits are set at creation, so hasPendingBindings reports true until the first
     * executeBindings clears them.
     */
    private long mDirtyFlags = -1L;

    public BookshelfItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills three slots that the private constructor casts by index: card, cover
        // image, title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BookshelfItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.cardView.setTag(null);
        this.coverImage.setTag(null);
        this.titleText.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    public void setBook(Book book) {
        this.mBook = book;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // BR id 1 = book, the id notifyPropertyChanged uses for this variable.
        if (variableId == 1) {
            setBook((Book) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flag;
        synchronized (this) {
            // Flags are taken and zeroed under the lock, so a setBook that arrives during the view
            // update sets fresh bits and schedules another pass.
            flag = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String title = null;
        Long id = null;
        Book localBook = BookshelfItemBinding.this.mBook;

        // Mask 0x3 passes after setBook (0x1) or after invalidateAll (0x2). With a null book,
        // title and id stay null and are still applied, which clears the text.
        if ((flag & 0x3L) != 0) {
            if (localBook != null) {
                title = localBook.getTitle();
                id = localBook.getId();
            }
        }

        if ((flag & 0x3L) != 0) {
            BookshelfFragmentKt.loadImage(this.coverImage,id);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

}
