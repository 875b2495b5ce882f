/*
 * Joins the activity-level Hilt component with the activity injector interfaces, so one component
 * object can be cast to whichever injector an activity needs. BookDetailsBaseActivity.inject, for
 * instance, casts generatedComponent() to BookDetailsActivityInjector and calls it. The two entry
 * points let activity code get Hilt's default view-model factories and let fragments inside these
 * activities build their own components.
 */
package uk.co.welvonia.glassboxx;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import org.readium.r2.epub.EpubActivity_GeneratedInjector;
import org.readium.r2.reader.ReaderActivity_GeneratedInjector;
import org.readium.r2.reader.VisualReaderActivity_GeneratedInjector;

import uk.co.welvonia.glassboxx.app_screens.book_details_screen.view.BookDetailsActivityInjector;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.AudioPlayerComponent;
import uk.co.welvonia.glassboxx.app_screens.help_screen.view.HelpComponent;
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeComponent;
import uk.co.welvonia.glassboxx.app_screens.login_screen.view.LoginComponent;
import uk.co.welvonia.glassboxx.app_screens.order_details_screen.view.OrderDetailsComponent;
import uk.co.welvonia.glassboxx.app_screens.otp_screen.OtpComponent;
import uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.view.PrivacyScreenComponent;
import uk.co.welvonia.glassboxx.app_screens.reader_screen.view.EbookDownloadComponent;
import uk.co.welvonia.glassboxx.app_screens.register_screen.view.RegisterComponent;
import uk.co.welvonia.glassboxx.app_screens.search_screen.view.SearchComponent;
import uk.co.welvonia.glassboxx.app_screens.see_all_screen.view.SeeAllComponent;
import uk.co.welvonia.glassboxx.app_screens.splash_screen.view.SplashComponent;

/**
 * An activity whose base casts its component to an injector not listed here fails with
 * ClassCastException at run time, so each new injected activity needs its interface added to this
 * list. The class declares no members; everything it offers comes from the interfaces.
 */
public abstract class AppActivityComponent
        implements ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent,
        EpubActivity_GeneratedInjector,
        ReaderActivity_GeneratedInjector,
        VisualReaderActivity_GeneratedInjector,
        BookDetailsActivityInjector,
        AudioPlayerComponent,
        HelpComponent,
        HomeComponent,
        LoginComponent,
        OrderDetailsComponent,
        OtpComponent,
        PrivacyScreenComponent,
        EbookDownloadComponent,
        RegisterComponent,
        SearchComponent,
        SeeAllComponent,
        SplashComponent {
}
