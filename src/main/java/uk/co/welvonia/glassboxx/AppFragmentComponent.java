/*
 * Fragment-level counterpart of AppActivityComponent: one component type that every listed
 * fragment injector can be cast from, plus the entry point for Hilt's fragment view-model
 * factories.
 */
package uk.co.welvonia.glassboxx;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import org.readium.r2.outline.BookmarksFragment_GeneratedInjector;
import org.readium.r2.reader.BaseReaderFragment_GeneratedInjector;

import uk.co.welvonia.glassboxx.app_screens.discover_screen.view.DiscoverFragmentInjector;
import uk.co.welvonia.glassboxx.app_screens.download_screen.view.DownloadFragmentComponent;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.fragment.AudioPlayerFragmentInjector;
import uk.co.welvonia.glassboxx.app_screens.my_books.view.MyBooksComponent;
import uk.co.welvonia.glassboxx.app_screens.order_history_screen.view.OrderHistoryComponent;

/**
 * InjectableFragment.inject casts its component to DiscoverFragmentInjector, so that interface,
 * like any other cast target of an injected fragment, must stay in this list or the cast fails at
 * run time.
 */
public abstract class AppFragmentComponent
        implements FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent,
        BookmarksFragment_GeneratedInjector,
        BaseReaderFragment_GeneratedInjector,
        DiscoverFragmentInjector,
        DownloadFragmentComponent,
        AudioPlayerFragmentInjector,
        MyBooksComponent,
        OrderHistoryComponent{
}
