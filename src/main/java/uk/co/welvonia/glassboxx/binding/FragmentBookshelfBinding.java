/*
 * Declares the abstract data binding type for the fragment_bookshelf layout, exposing its floating
 * action button, recycler view and progress bar as final fields and holding the bound
 * BookshelfViewModel in mViewModel for subclasses. Both inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.fragment_bookshelf, and the three-argument form
 * supplies DataBindingUtil's default component. setViewModel is left abstract for the concrete
 * binding to implement.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.readium.r2.bookshelf.BookshelfViewModel;

import uk.co.welvonia.glassboxx.R;

public abstract class FragmentBookshelfBinding extends ViewDataBinding {
    // variables
    protected BookshelfViewModel mViewModel;

    // views
    public final FloatingActionButton fab;

    public final RecyclerView bookList;

    public final ProgressBar progressBar;

    protected FragmentBookshelfBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FloatingActionButton fab, RecyclerView bookList, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.bookList = bookList;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(BookshelfViewModel viewModel);

    public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBookshelfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bookshelf, root, attachToRoot,
                component);
    }
}
