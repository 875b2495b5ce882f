/*
 * Wires the app's object graph: a root component holds one shared instance each of the HTTP
 * client, Retrofit, API service, repository, database and its two DAOs, dispatchers, preferences
 * and coroutine scope. Nested components cover retained activity state, activities, fragments,
 * view models and services. Each child is built through a builder that keeps a reference to its
 * parent and calls back into it for shared values, so all children of one root share one set of
 * singletons. View models are reached through a map of class-name keys to switching providers
 * selected by integer id. Services keep their own cached player, streamer and track library.
 */
package uk.co.welvonia.glassboxx;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import org.readium.r2.epub.EpubActivity;
import org.readium.r2.epub.EpubActivity_MembersInjector;
import org.readium.r2.outline.BookMarksViewModel;
import org.readium.r2.outline.BookMarksViewModel_HiltModules;
import org.readium.r2.outline.BookmarksFragment;
import org.readium.r2.reader.BaseReaderFragment;
import org.readium.r2.reader.ReaderActivity;
import org.readium.r2.reader.VisualReaderActivity;
import org.readium.r2.reader.VisualReaderActivity_MembersInjector;
import org.readium.r2.streamer.Streamer;

import uk.co.welvonia.glassboxx.app_screens.book_details_screen.view.MyBookDetailsActivity;
import uk.co.welvonia.glassboxx.app_screens.book_details_screen.view.MyBookDetailsActivity_MembersInjector;
import uk.co.welvonia.glassboxx.app_screens.discover_screen.view.DiscoverFragment;
import uk.co.welvonia.glassboxx.app_screens.discover_screen.view.DiscoverFragment_MembersInjector;
import uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel.DiscoverViewModel;
import uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel.DiscoverViewModelKeyProvider;
import uk.co.welvonia.glassboxx.app_screens.download_screen.view.DownloadFragment;
import uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel.DownloadViewModel;
import uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel.DownloadViewModelKeyProvider;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.AudioPlayerService;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.AudioPlayerServiceMembersInjector;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.FirstTrackService;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.FirstTrackServiceMembersInjector;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.AudioPlayerActivity;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.fragment.AudioPlayerFragment;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.fragment.AudioPlayerFragmentMembersInjector;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel.PlayerViewModel;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel.PlayerViewModelKey;
import uk.co.welvonia.glassboxx.app_screens.help_screen.view.HelpActivity;
import uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel.HelpViewModel;
import uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel.HelpViewModelKey;
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity;
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivityInjector;
import uk.co.welvonia.glassboxx.app_screens.login_screen.view.LoginActivityInjector;
import uk.co.welvonia.glassboxx.app_screens.login_screen.view.LoginScreenActivity;
import uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel.LoginViewModel;
import uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel.LoginViewModelKey;
import uk.co.welvonia.glassboxx.app_screens.my_books.view.MyBooksFragment;
import uk.co.welvonia.glassboxx.app_screens.my_books.view.MyBooksFragmentMembersInjector;
import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel;
import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModelKey;
import uk.co.welvonia.glassboxx.app_screens.order_details_screen.view.OrderDetailsActivity;
import uk.co.welvonia.glassboxx.app_screens.order_details_screen.view.OrderDetailsActivityMembersInjector;
import uk.co.welvonia.glassboxx.app_screens.order_history_screen.view.OrderHistoryFragment;
import uk.co.welvonia.glassboxx.app_screens.order_history_screen.view.OrderHistoryFragmentMembersInjector;
import uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel.OrderListViewModel;
import uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel.OrderListViewModelKey;
import uk.co.welvonia.glassboxx.app_screens.otp_screen.OtpActivity;
import uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel.OtpViewModel;
import uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel.OtpViewModelKey;
import uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.view.PrivacyScreenActivity;
import uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.viewmodel.PrivacyPolicyViewModel;
import uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.viewmodel.PrivacyPolicyViewModelKey;
import uk.co.welvonia.glassboxx.app_screens.reader_screen.view.EbookDownloadActivity;
import uk.co.welvonia.glassboxx.app_screens.reader_screen.viewmodel.EbookDownloadViewModel;
import uk.co.welvonia.glassboxx.app_screens.reader_screen.viewmodel.EbookDownloadViewModelKey;
import uk.co.welvonia.glassboxx.app_screens.register_screen.view.RegisterActivity;
import uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel.RegisterViewModel;
import uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel.RegisterViewModelKey;
import uk.co.welvonia.glassboxx.app_screens.search_screen.view.SearchActivity;
import uk.co.welvonia.glassboxx.app_screens.search_screen.viewmodel.SearchViewModel;
import uk.co.welvonia.glassboxx.app_screens.search_screen.viewmodel.SearchViewModelKey;
import uk.co.welvonia.glassboxx.app_screens.see_all_screen.view.SeeAllActivity;
import uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel.SeeAllViewModel;
import uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel.SeeAllViewModelKeys;
import uk.co.welvonia.glassboxx.app_screens.splash_screen.view.SplashActivity;
import uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel.SplashScreenViewModel;
import uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel.SplashViewModelKeys;
import uk.co.welvonia.glassboxx.common.DispatcherProvider;
import uk.co.welvonia.glassboxx.di.ProvideApiServiceFactory;
import uk.co.welvonia.glassboxx.di.ProvideBaseUrlFactory;
import uk.co.welvonia.glassboxx.di.ProvideDaoFactory;
import uk.co.welvonia.glassboxx.di.ProvideDataSourceFactory;
import uk.co.welvonia.glassboxx.di.ProvideDatabaseFactory;
import uk.co.welvonia.glassboxx.di.ProvideDispatchersFactory;
import uk.co.welvonia.glassboxx.di.ProvideLibraryFactory;
import uk.co.welvonia.glassboxx.di.ProvideOkHttpClientFactory;
import uk.co.welvonia.glassboxx.di.ProvidePlayerFactory;
import uk.co.welvonia.glassboxx.di.ProvideRetrofitFactory;
import uk.co.welvonia.glassboxx.di.ProvideScopeFactory;
import uk.co.welvonia.glassboxx.di.ProvideSecondaryDaoFactory;
import uk.co.welvonia.glassboxx.di.ProvideStreamerFactory;
import uk.co.welvonia.glassboxx.di.ProvideTrackSelectorFactory;
import uk.co.welvonia.glassboxx.network.ApiService;
import uk.co.welvonia.glassboxx.preferences.PreferencesManager;
import uk.co.welvonia.glassboxx.repository.AppRepository;
import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicService;
import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicServiceMembersInjector;
import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicSource;
import uk.co.welvonia.glassboxx.work.injection.factory.AppWorkerFactory;

/**
 * The root component, created only through builder(). The nested component classes call its
 * private provide methods directly through their appComponent field, which is how every child
 * scope reaches the same cached singletons.
 */
public final class DaggerAppComponent extends ApplicationComponentBase {
  // Scoped bindings start as a sentinel and are created once, under a lock, on first use.
  private volatile Object coroutineScope = new MemoizedSentinel();

  /**
   * Holds the AppDatabase. Both DAO slots are derived from it, so requesting either DAO builds the
   * database first if it does not exist yet.
   */
  private volatile Object appDatabase = new MemoizedSentinel();

  /**
   * Caches the BookMarkDao returned by provideDao().
   */
  private volatile Object audioRepository = new MemoizedSentinel();

  /**
   * Caches the EbookPlayerDao returned by provideAudioDataSource().
   */
  private volatile Object audioDataSource = new MemoizedSentinel();

  /**
   * Caches the OkHttpClient that provideRetrofit() combines with the base URL.
   */
  private volatile Object appScopeHttpClient = new MemoizedSentinel();

  /**
   * Caches the base URL string read once from its provider.
   */
  private volatile Object baseUrl = new MemoizedSentinel();

  /**
   * Caches the one Retrofit instance from which the ApiService is created.
   */
  private volatile Object retrofit = new MemoizedSentinel();

  private volatile Object apiService = new MemoizedSentinel();

  /**
   * Caches the AppRepository returned by provideAudioRepository(), which wraps the single
   * ApiService.
   */
  private volatile Object preferencesRepository = new MemoizedSentinel();

  /**
   * Caches the DispatcherProvider given to every view model, the worker factory, several
   * activities and fragments, and the audio services.
   */
  private volatile Object dispatchers = new MemoizedSentinel();

  /**
   * Caches the PreferencesManager, built from the application Context.
   */
  private volatile Object preferencesManager = new MemoizedSentinel();

  /**
   * This starts null and is filled without a lock; see databaseProviderHolder().
   */
  private volatile Provider<AppDatabase> databaseProvider;

  /**
   * Source of the Context and Application passed to every binding that needs one. The builder
   * refuses to build a component without it, so it is never null here.
   */
  private final ApplicationContextModule applicationContextHolder;

  /**
   * Self-reference handed to child builders and providers so they can call the shared provide
   * methods on this root.
   */
  private final DaggerAppComponent appComponent = this;

  /**
   * Private, so the only way in is builder().build(), which checks that the module is present
   * before calling this.
   */
  private DaggerAppComponent(ApplicationContextModule applicationContextHolderParam) {
    this.applicationContextHolder = applicationContextHolderParam;

  }

  /**
   * Returns a fresh builder; applicationContextModule() must be called on it before build().
   */
  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  /**
   * A new factory per call; every BookSyncWorkManger it makes gets the component's shared DAOs,
   * repository and dispatchers.
   */
  private AppWorkerFactory appWorkerFactory() {
    // Argument order follows BookSyncWorkManger's constructor: BookMarkDao, EbookPlayerDao,
    // AppRepository, DispatcherProvider.
    return new AppWorkerFactory(provideDao(), provideAudioDataSource(), provideAudioRepository(), provideDispatchers());
  }

  /**
   * Gives the application its AppWorkerFactory. Building that factory requests both DAOs, the
   * repository and the dispatchers, so this call forces creation of the database, its callback and
   * scope, and the whole network stack (client, URL, Retrofit, ApiService).
   */
  private UApplication injectApplication(UApplication instance) {
    ApplicationMembersInjector.injectAppField(instance, appWorkerFactory());
    return instance;
  }

  /**
   * Lazily creates the single OkHttpClient. The pattern here repeats in every scoped provide
   * method: read the volatile field; if it still holds a MemoizedSentinel, lock that sentinel,
   * read again, build, then store the result.
   */
  private OkHttpClient provideOkHttpClient() {
    // One volatile read is the whole cost once the client exists; the lock below is taken only
    // while the sentinel is still present.
    Object local = appScopeHttpClient;
    if (local instanceof MemoizedSentinel) {
      // The lock is the sentinel object itself, so only threads racing to build this one binding
      // wait on each other; other bindings have their own sentinels.
      synchronized (local) {
        // Re-read under the lock: another thread may have finished building while this one waited,
        // in which case its stored client is returned instead of making a second.
        local = appScopeHttpClient;
        if (local instanceof MemoizedSentinel) {
          local = ProvideOkHttpClientFactory.provide();
          // reentrantCheck returns the new value when the field still holds a sentinel. If a
          // nested call on the same thread already stored a different instance, it throws
          // IllegalStateException rather than keep two.
          appScopeHttpClient = DoubleCheck.reentrantCheck(appScopeHttpClient, local);
        }
      }
    }
    // Reached either with the value read on the fast path or with the one just stored; the
    // sentinel is replaced before the lock is released.
    return (OkHttpClient) local;
  }

  /**
   * Builds the one PreferencesManager from the application Context obtained through
   * applicationContextHolder, then reuses it for every activity, fragment, view model and service
   * that asks.
   */
  private PreferencesManager providePreferencesManager() {
    Object local = preferencesManager;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = preferencesManager;
        if (local instanceof MemoizedSentinel) {
          local = new PreferencesManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextHolder));
          preferencesManager = DoubleCheck.reentrantCheck(preferencesManager, local);
        }
      }
    }
    return (PreferencesManager) local;
  }

  /**
   * Builds Retrofit from the shared client and base URL. Both are requested inside this lock, so
   * the first caller here may also create them, client first and then URL, each under its own
   * sentinel lock.
   */
  private Retrofit provideRetrofit() {
    Object local = retrofit;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = retrofit;
        if (local instanceof MemoizedSentinel) {
          local = ProvideRetrofitFactory.provide(provideOkHttpClient(), provideBaseUrl());
          retrofit = DoubleCheck.reentrantCheck(retrofit, local);
        }
      }
    }
    return (Retrofit) local;
  }

  /**
   * Asks its provider once and caches the resulting String; later calls return that same string.
   */
  private String provideBaseUrl() {
    Object local = baseUrl;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = baseUrl;
        if (local instanceof MemoizedSentinel) {
          local = ProvideBaseUrlFactory.provide();
          baseUrl = DoubleCheck.reentrantCheck(baseUrl, local);
        }
      }
    }
    return (String) local;
  }

  /**
   * Creates the ApiService from the single Retrofit instance. A first call on an empty component
   * creates, in order, the client, the URL, Retrofit and then the service.
   */
  private ApiService provideApiService() {
    Object local = apiService;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = apiService;
        if (local instanceof MemoizedSentinel) {
          local = ProvideApiServiceFactory.provide(provideRetrofit());
          apiService = DoubleCheck.reentrantCheck(apiService, local);
        }
      }
    }
    return (ApiService) local;
  }

  /**
   * Creates the single AppDatabase from the Application and a new callback. The callback receives
   * a Provider for the database rather than the database itself, because the database does not
   * exist yet while its own arguments are being assembled.
   */
  private AppDatabase provideAppDatabase() {
    Object local = appDatabase;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = appDatabase;
        if (local instanceof MemoizedSentinel) {
          // databaseCallback() runs while this thread holds the sentinel lock. It only wraps a
          // Provider, so it does not re-enter this method. If that provider's get() ran on this
          // thread before the assignment below, the nested call would build a second database and
          // reentrantCheck here would throw.
          local = ProvideDatabaseFactory.provide(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextHolder), databaseCallback());
          appDatabase = DoubleCheck.reentrantCheck(appDatabase, local);
        }
      }
    }
    return (AppDatabase) local;
  }

  /**
   * Caches the AppRepository around the ApiService. Most view models and the worker factory
   * receive this same instance; the first call builds the full network stack beneath it.
   */
  private AppRepository provideAudioRepository() {
    Object local = preferencesRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = preferencesRepository;
        if (local instanceof MemoizedSentinel) {
          local = new AppRepository(provideApiService());
          preferencesRepository = DoubleCheck.reentrantCheck(preferencesRepository, local);
        }
      }
    }
    return (AppRepository) local;
  }

  /**
   * Caches the DispatcherProvider; it has no dependencies inside this component, so creating it
   * never triggers other builds.
   */
  private DispatcherProvider provideDispatchers() {
    Object local = dispatchers;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = dispatchers;
        if (local instanceof MemoizedSentinel) {
          local = ProvideDispatchersFactory.provide();
          dispatchers = DoubleCheck.reentrantCheck(dispatchers, local);
        }
      }
    }
    return (DispatcherProvider) local;
  }

  /**
   * Not cached: each call makes a new Callback. Its only caller is the one-time build inside
   * provideAppDatabase(), so a single callback exists per database built.
   */
  private AppDatabase.Callback databaseCallback() {
    return new AppDatabase.Callback(databaseProviderHolder(), provideCoroutineScope());
  }

  /**
   * Caches the CoroutineScope handed to the database callback; it is first created while the
   * database itself is being built.
   */
  private CoroutineScope provideCoroutineScope() {
    Object local = coroutineScope;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = coroutineScope;
        if (local instanceof MemoizedSentinel) {
          local = ProvideScopeFactory.provide();
          coroutineScope = DoubleCheck.reentrantCheck(coroutineScope, local);
        }
      }
    }
    return (CoroutineScope) local;
  }

  /**
   * Returns a Provider whose get() resolves to provideAppDatabase(). There is no lock, so two
   * threads may each create a SwitchingProvider and one write wins; both delegate to the same
   * cached database, so callers see the same result either way.
   */
  private Provider<AppDatabase> databaseProviderHolder() {
    Provider<AppDatabase> local = databaseProvider;
    if (local == null) {
      local = new SwitchingProvider<AppDatabase>(appComponent, 1);
      databaseProvider = local;
    }
    return local;
  }

  /**
   * Takes the BookMarkDao from the shared AppDatabase. On a fresh component the first call builds
   * the database, its callback and the coroutine scope before the DAO.
   */
  private BookMarkDao provideDao() {
    Object local = audioRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = audioRepository;
        if (local instanceof MemoizedSentinel) {
          local = ProvideSecondaryDaoFactory.provide(provideAppDatabase());
          audioRepository = DoubleCheck.reentrantCheck(audioRepository, local);
        }
      }
    }
    return (BookMarkDao) local;
  }

  /**
   * Takes the EbookPlayerDao from the same shared AppDatabase and caches it separately from the
   * BookMarkDao.
   */
  private EbookPlayerDao provideAudioDataSource() {
    Object local = audioDataSource;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = audioDataSource;
        if (local instanceof MemoizedSentinel) {
          local = ProvideDaoFactory.provide(provideAppDatabase());
          audioDataSource = DoubleCheck.reentrantCheck(audioDataSource, local);
        }
      }
    }
    return (EbookPlayerDao) local;
  }

  /**
   * Entry point for the application object; all it does is member-inject the worker factory.
   */
  @Override
  public void inject(UApplication application) {
    injectApplication(application);
  }

  /**
   * Each call returns a new builder, so every retained component is distinct, while all of them
   * share this root's singletons.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilder(appComponent);
  }

  /**
   * A fresh builder per call; each service component it yields has its own player, streamer and
   * library caches but uses this root's shared values.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder(appComponent);
  }

  /**
   * Collects the one required module. build() can be called more than once, returning a new,
   * independent root component each time with its own caches.
   */
  public static final class ApplicationComponentBuilder {
    private ApplicationContextModule applicationContextHolder;

    private ApplicationComponentBuilder() {
    }

    public ApplicationComponentBuilder applicationContextModule(ApplicationContextModule module) {
      // checkNotNull throws NullPointerException on null, so a null module fails here rather than
      // at build().
      this.applicationContextHolder = Preconditions.checkNotNull(module);
      return this;
    }

    public ApplicationComponentBase build() {
      // Throws IllegalStateException if applicationContextModule() was never called.
      Preconditions.checkBuilderRequirement(applicationContextHolder, ApplicationContextModule.class);
      return new DaggerAppComponent(applicationContextHolder);
    }
  }

  /**
   * Takes no inputs; build() always returns a new retained component tied to the root it was
   * created from.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final DaggerAppComponent appComponent;

    private ActivityRetainedComponentBuilder(DaggerAppComponent appComponentParam) {
      this.appComponent = appComponentParam;
    }

    /**
     * Returns a new ActivityRetainedComponentImpl on every call; nothing is cached in the builder.
     */
    @Override
    public AppServiceComponent build() {
      return new ActivityRetainedComponentImpl(appComponent);
    }
  }

  /**
   * Retained scope: owns one ActivityRetainedLifecycle and is passed as the parent to every
   * activity builder and view model builder created beneath it.
   */
  private static final class ActivityRetainedComponentImpl extends AppServiceComponent {
    private final DaggerAppComponent appComponent;

    /**
     * Self-reference passed to the activity builders this component hands out.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponent = this;

    /**
     * Holds the lifecycle manager, cached with the same sentinel pattern as the root's singletons.
     */
    private volatile Object componentManager = new MemoizedSentinel();

    private ActivityRetainedComponentImpl(DaggerAppComponent appComponentParam) {
      this.appComponent = appComponentParam;

    }

    /**
     * Returns the cached object cast to ActivityRetainedLifecycle; repeated calls give the same
     * instance.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) componentManager();
    }

    /**
     * A new builder per call; every activity component it builds shares this retained component
     * and its lifecycle.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilder(appComponent, activityRetainedComponent);
    }

    /**
     * Returns Object because the value is stored untyped; the caller casts it.
     */
    private Object componentManager() {
      Object local = componentManager;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = componentManager;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            componentManager = DoubleCheck.reentrantCheck(componentManager, local);
          }
        }
      }
      return local;
    }

    /**
     * Builds view model components under a given retained component. A SavedStateHandle must be
     * set before build().
     */
    private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private SavedStateHandle savedStateHandle;

      private ViewModelComponentBuilder(DaggerAppComponent appComponentParam,
          ActivityRetainedComponentImpl activityRetainedComponentParam) {
        this.appComponent = appComponentParam;
        this.activityRetainedComponent = activityRetainedComponentParam;
      }

      /**
       * checkNotNull throws NullPointerException on a null handle.
       */
      @Override
      public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      /**
       * Throws IllegalStateException when no handle was set. Each build makes a new
       * ViewModelComponentImpl, so the provider caches below are per component.
       */
      @Override
      public ViewModelComponentImpl build() {
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelComponentImpl(appComponent, activityRetainedComponent, savedStateHandle);
      }
    }

    /**
     * View model scope: lazily creates one switching provider per view model type and builds each
     * view model from the root's shared singletons.
     */
    private static final class ViewModelComponentImpl extends RetainedComponentBase {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      /**
       * Self-reference given to every ViewModelSwitchingProvider so get() can call this
       * component's factory methods.
       */
      private final ViewModelComponentImpl viewModelComponent = this;

      /**
       * Each provider field starts null and is filled on first request without a lock; a race can
       * create two providers, but they carry only references and an id, so either one gives the
       * same behaviour.
       */
      private volatile Provider<BookMarksViewModel> bookMarksViewModelProvider;

      private volatile Provider<DiscoverViewModel> discoverViewModelProvider;

      private volatile Provider<DownloadViewModel> downloadViewModelProvider;

      private volatile Provider<EbookDownloadViewModel> ebookDownloadViewModelProvider;

      private volatile Provider<HelpViewModel> helpViewModelProvider;

      private volatile Provider<LoginViewModel> loginViewModelProvider;

      private volatile Provider<MyBooksViewModel> myBooksViewModelProvider;

      private volatile Provider<OrderListViewModel> orderListViewModelProvider;

      private volatile Provider<OtpViewModel> otpViewModelProvider;

      private volatile Provider<PlayerViewModel> playerViewModelProvider;

      private volatile Provider<PrivacyPolicyViewModel> privacyPolicyViewModelProvider;

      private volatile Provider<RegisterViewModel> registerViewModelProvider;

      private volatile Provider<SearchViewModel> searchViewModelProvider;

      private volatile Provider<SeeAllViewModel> seeAllViewModelProvider;

      private volatile Provider<SplashScreenViewModel> splashScreenViewModelProvider;

      private ViewModelComponentImpl(DaggerAppComponent appComponentParam,
          ActivityRetainedComponentImpl activityRetainedComponentParam,
          SavedStateHandle savedStateHandleParam) {
        this.appComponent = appComponentParam;
        this.activityRetainedComponent = activityRetainedComponentParam;


      }

      /**
       * Builds a new map on every call with 15 entries keyed by each view model's fully qualified
       * class name. Values are the cached switching providers, cast to raw Provider to fit
       * Provider<ViewModel>; each get() on one constructs a new view model.
       */
      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // ImmutableMap's build() throws IllegalArgumentException on a duplicate key, so every key
        // string here must be unique.
        return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(15).put("org.readium.r2.outline.BookMarksViewModel", (Provider) bookMarksViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel.DiscoverViewModel", (Provider) discoverViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel.DownloadViewModel", (Provider) downloadViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.reader_screen.viewmodel.EbookDownloadViewModel", (Provider) ebookDownloadViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel.HelpViewModel", (Provider) helpViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel.LoginViewModel", (Provider) loginViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel", (Provider) myBooksViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel.OrderListViewModel", (Provider) orderListViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel.OtpViewModel", (Provider) otpViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel.PlayerViewModel", (Provider) playerViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.viewmodel.PrivacyPolicyViewModel", (Provider) privacyPolicyViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel.RegisterViewModel", (Provider) registerViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.search_screen.viewmodel.SearchViewModel", (Provider) searchViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel.SeeAllViewModel", (Provider) seeAllViewModelProvider()).put("uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel.SplashScreenViewModel", (Provider) splashScreenViewModelProvider()).build();
      }

      /**
       * Arguments are positional: repository, dispatchers, preferences, then application Context;
       * any change must match LoginViewModel's constructor order.
       */
      private LoginViewModel loginViewModel() {
        return new LoginViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
      }

      /**
       * Adds both DAOs after the Context, BookMarkDao before EbookPlayerDao; the first call on a
       * fresh component therefore also builds the database.
       */
      private MyBooksViewModel myBooksViewModel() {
        return new MyBooksViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder), appComponent.provideDao(), appComponent.provideAudioDataSource());
      }

      /**
       * Same four shared dependencies, in the same order, as the login model.
       */
      private OrderListViewModel orderListViewModel() {
        return new OrderListViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
      }

      /**
       * Same four shared dependencies as the login model; a first call builds the network stack
       * through the repository.
       */
      private OtpViewModel otpViewModel() {
        return new OtpViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
      }

      /**
       * Takes only the EbookPlayerDao as its fifth argument, not the BookMarkDao.
       */
      private PlayerViewModel playerViewModel() {
        return new PlayerViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder), appComponent.provideAudioDataSource());
      }

      /**
       * No PreferencesManager here: repository, dispatchers and Context only.
       */
      private PrivacyPolicyViewModel privacyPolicyViewModel() {
        return new PrivacyPolicyViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
      }

      /**
       * Same four shared dependencies, in the same order, as the login model.
       */
      private RegisterViewModel registerViewModel() {
        return new RegisterViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
      }

      private SearchViewModel searchViewModel() {
        return new SearchViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
      }

      private SeeAllViewModel seeAllViewModel() {
        return new SeeAllViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
      }

      /**
       * Takes no repository, so building it does not create the network stack. It does create the
       * database through both DAOs, BookMarkDao first.
       */
      private SplashScreenViewModel splashScreenViewModel() {
        return new SplashScreenViewModel(appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder), appComponent.provideDao(), appComponent.provideAudioDataSource());
      }

      /**
       * Order differs from the others: EbookPlayerDao comes before BookMarkDao, and preferences
       * and Context come last.
       */
      private BookMarksViewModel bookMarksViewModel() {
        return new BookMarksViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.provideAudioDataSource(), appComponent.provideDao(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
      }

      /**
       * Same four shared dependencies as the login model.
       */
      private DiscoverViewModel discoverViewModel() {
        return new DiscoverViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
      }

      /**
       * Takes EbookPlayerDao then BookMarkDao after the Context, the reverse of MyBooksViewModel.
       */
      private DownloadViewModel downloadViewModel() {
        return new DownloadViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder), appComponent.provideAudioDataSource(), appComponent.provideDao());
      }

      /**
       * Like the splash model, needs no repository, so only the database side of the graph is
       * built.
       */
      private EbookDownloadViewModel ebookDownloadViewModel() {
        return new EbookDownloadViewModel(appComponent.provideDispatchers(), appComponent.providePreferencesManager(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder), appComponent.provideDao(), appComponent.provideAudioDataSource());
      }

      /**
       * Same three dependencies as the privacy policy model.
       */
      private HelpViewModel helpViewModel() {
        return new HelpViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
      }

      /**
       * Lazily creates the provider with id 5, which ViewModelSwitchingProvider.get() maps to
       * loginViewModel(); each id here must match a case in that switch.
       */
      private Provider<LoginViewModel> loginViewModelProvider() {
        Provider<LoginViewModel> local = loginViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<LoginViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 5);
          loginViewModelProvider = local;
        }
        return local;
      }

      /**
       * Id 6 maps to myBooksViewModel().
       */
      private Provider<MyBooksViewModel> myBooksViewModelProvider() {
        Provider<MyBooksViewModel> local = myBooksViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<MyBooksViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 6);
          myBooksViewModelProvider = local;
        }
        return local;
      }

      /**
       * Id 7 maps to orderListViewModel().
       */
      private Provider<OrderListViewModel> orderListViewModelProvider() {
        Provider<OrderListViewModel> local = orderListViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<OrderListViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 7);
          orderListViewModelProvider = local;
        }
        return local;
      }

      private Provider<OtpViewModel> otpViewModelProvider() {
        Provider<OtpViewModel> local = otpViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<OtpViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 8);
          otpViewModelProvider = local;
        }
        return local;
      }

      /**
       * Id 9 maps to playerViewModel().
       */
      private Provider<PlayerViewModel> playerViewModelProvider() {
        Provider<PlayerViewModel> local = playerViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<PlayerViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 9);
          playerViewModelProvider = local;
        }
        return local;
      }

      private Provider<PrivacyPolicyViewModel> privacyPolicyViewModelProvider() {
        Provider<PrivacyPolicyViewModel> local = privacyPolicyViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<PrivacyPolicyViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 10);
          privacyPolicyViewModelProvider = local;
        }
        return local;
      }

      private Provider<RegisterViewModel> registerViewModelProvider() {
        Provider<RegisterViewModel> local = registerViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<RegisterViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 11);
          registerViewModelProvider = local;
        }
        return local;
      }

      private Provider<SearchViewModel> searchViewModelProvider() {
        Provider<SearchViewModel> local = searchViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<SearchViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 12);
          searchViewModelProvider = local;
        }
        return local;
      }

      private Provider<SeeAllViewModel> seeAllViewModelProvider() {
        Provider<SeeAllViewModel> local = seeAllViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<SeeAllViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 13);
          seeAllViewModelProvider = local;
        }
        return local;
      }

      /**
       * Id 14, the highest assigned, maps to splashScreenViewModel().
       */
      private Provider<SplashScreenViewModel> splashScreenViewModelProvider() {
        Provider<SplashScreenViewModel> local = splashScreenViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<SplashScreenViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 14);
          splashScreenViewModelProvider = local;
        }
        return local;
      }

      /**
       * Id 0 maps to bookMarksViewModel(); ids 0 to 14 follow the same order as the keys in
       * getHiltViewModelMap().
       */
      private Provider<BookMarksViewModel> bookMarksViewModelProvider() {
        Provider<BookMarksViewModel> local = bookMarksViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<BookMarksViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 0);
          bookMarksViewModelProvider = local;
        }
        return local;
      }

      private Provider<DiscoverViewModel> discoverViewModelProvider() {
        Provider<DiscoverViewModel> local = discoverViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<DiscoverViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 1);
          discoverViewModelProvider = local;
        }
        return local;
      }

      private Provider<DownloadViewModel> downloadViewModelProvider() {
        Provider<DownloadViewModel> local = downloadViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<DownloadViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 2);
          downloadViewModelProvider = local;
        }
        return local;
      }

      private Provider<EbookDownloadViewModel> ebookDownloadViewModelProvider() {
        Provider<EbookDownloadViewModel> local = ebookDownloadViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<EbookDownloadViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 3);
          ebookDownloadViewModelProvider = local;
        }
        return local;
      }

      private Provider<HelpViewModel> helpViewModelProvider() {
        Provider<HelpViewModel> local = helpViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<HelpViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 4);
          helpViewModelProvider = local;
        }
        return local;
      }

      // Creates the view model selected by id on each get().
      private static final class ViewModelSwitchingProvider<T> implements Provider<T> {
        private final DaggerAppComponent appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ViewModelComponentImpl viewModelComponent;

        /**
         * Selects the case in get(); the provider methods above assign the values 0 through 14,
         * one per view model type.
         */
        private final int id;

        ViewModelSwitchingProvider(DaggerAppComponent appComponentParam,
            ActivityRetainedComponentImpl activityRetainedComponentParam,
            ViewModelComponentImpl viewModelComponentParam, int idParam) {
          this.appComponent = appComponentParam;
          this.activityRetainedComponent = activityRetainedComponentParam;
          this.viewModelComponent = viewModelComponentParam;
          this.id = idParam;
        }

        /**
         * The cast is unchecked; it holds because each provider method pairs its own type
         * parameter with the id whose case returns that type.
         */
        @Override
        @SuppressWarnings("unchecked")
        public T get() {
          // Each call builds a new view model; nothing is cached at this level, and the switch
          // only picks which factory method runs.
          switch (id) {
            case 0:
            // BookMarksViewModel
            return (T) viewModelComponent.bookMarksViewModel();

            case 1:
            // DiscoverViewModel
            return (T) viewModelComponent.discoverViewModel();

            case 2:
            // DownloadViewModel
            return (T) viewModelComponent.downloadViewModel();

            case 3:
            // EbookDownloadViewModel
            return (T) viewModelComponent.ebookDownloadViewModel();

            case 4:
            // HelpViewModel
            return (T) viewModelComponent.helpViewModel();

            case 5:
            // LoginViewModel
            return (T) viewModelComponent.loginViewModel();

            case 6:
            // MyBooksViewModel
            return (T) viewModelComponent.myBooksViewModel();

            case 7:
            // OrderListViewModel
            return (T) viewModelComponent.orderListViewModel();

            case 8:
            // OtpViewModel
            return (T) viewModelComponent.otpViewModel();

            case 9:
            // PlayerViewModel
            return (T) viewModelComponent.playerViewModel();

            case 10:
            // PrivacyPolicyViewModel
            return (T) viewModelComponent.privacyPolicyViewModel();

            case 11:
            // RegisterViewModel
            return (T) viewModelComponent.registerViewModel();

            case 12:
            // SearchViewModel
            return (T) viewModelComponent.searchViewModel();

            case 13:
            // SeeAllViewModel
            return (T) viewModelComponent.seeAllViewModel();

            case 14:
            // SplashScreenViewModel
            return (T) viewModelComponent.splashScreenViewModel();

            default:
            // Reached only with an id that no provider method assigns; the id is carried in the
            // error for diagnosis.
            throw new AssertionError(id);
          }
        }
      }
    }

    /**
     * Builds activity components under a given retained component; an Activity must be set before
     * build().
     */
    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private Activity activity;

      private ActivityComponentBuilder(DaggerAppComponent appComponentParam,
          ActivityRetainedComponentImpl activityRetainedComponentParam) {
        this.appComponent = appComponentParam;
        this.activityRetainedComponent = activityRetainedComponentParam;
      }

      @Override
      public ActivityComponentBuilder activity(Activity activity) {
        // checkNotNull throws NullPointerException on a null activity.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public AppActivityComponent build() {
        // Throws IllegalStateException when activity() was never called.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
      }
    }

    /**
     * Activity scope: injects activity fields from the root's singletons and hands out fragment
     * builders and the view model factory.
     */
    private static final class ActivityComponentImpl extends AppActivityComponent {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ActivityComponentImpl activityComponent = this;

      private ActivityComponentImpl(DaggerAppComponent appComponentParam,
          ActivityRetainedComponentImpl activityRetainedComponentParam, Activity activityParam) {
        this.appComponent = appComponentParam;
        this.activityRetainedComponent = activityRetainedComponentParam;


      }

      /**
       * Injects BookMarkDao, PreferencesManager, then DispatcherProvider, all the root's shared
       * instances; the first epub screen on a fresh component may therefore trigger database
       * creation.
       */
      private EpubActivity injectEpub(EpubActivity instance) {
        EpubActivity_MembersInjector.injectDao(instance, appComponent.provideDao());
        EpubActivity_MembersInjector.injectPreferencesManager(instance, appComponent.providePreferencesManager());
        EpubActivity_MembersInjector.injectDispatchers(instance, appComponent.provideDispatchers());
        return instance;
      }

      /**
       * injectRepository receives the shared PreferencesManager and injectPreferences the
       * DispatcherProvider; match by parameter type when changing either call.
       */
      private HomeActivity injectHome(HomeActivity instance) {
        HomeActivityInjector.injectRepository(instance, appComponent.providePreferencesManager());
        HomeActivityInjector.injectPreferences(instance, appComponent.provideDispatchers());
        return instance;
      }

      /**
       * Only the PreferencesManager is injected, through injectRepository.
       */
      private LoginScreenActivity injectLogin(LoginScreenActivity instance) {
        LoginActivityInjector.injectRepository(instance, appComponent.providePreferencesManager());
        return instance;
      }

      /**
       * injectRepository gets the PreferencesManager and injectViewModelFactory the
       * DispatcherProvider.
       */
      private MyBookDetailsActivity injectMyBookDetails(MyBookDetailsActivity instance) {
        MyBookDetailsActivity_MembersInjector.injectRepository(instance, appComponent.providePreferencesManager());
        MyBookDetailsActivity_MembersInjector.injectViewModelFactory(instance, appComponent.provideDispatchers());
        return instance;
      }

      /**
       * injectSession gets the PreferencesManager and injectFactory the DispatcherProvider.
       */
      private OrderDetailsActivity injectOrderDetails(OrderDetailsActivity instance) {
        OrderDetailsActivityMembersInjector.injectSession(instance, appComponent.providePreferencesManager());
        OrderDetailsActivityMembersInjector.injectFactory(instance, appComponent.provideDispatchers());
        return instance;
      }

      /**
       * Same two shared values as the epub activity, without the DAO.
       */
      private VisualReaderActivity injectVisualReader(VisualReaderActivity instance) {
        VisualReaderActivity_MembersInjector.injectPreferencesManager(instance, appComponent.providePreferencesManager());
        VisualReaderActivity_MembersInjector.injectDispatchers(instance, appComponent.provideDispatchers());
        return instance;
      }

      /**
       * Each call yields a fresh builder linked to this activity component and its retained
       * parent.
       */
      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentComponentBuilder(appComponent, activityRetainedComponent, activityComponent);
      }

      @Override
      public void injectEpubActivity(EpubActivity epubActivity) {
        injectEpub(epubActivity);
      }

      @Override
      public void injectReaderActivity(ReaderActivity readerActivity) {
      }

      @Override
      public void injectVisualReaderActivity(VisualReaderActivity visualReaderActivity) {
        injectVisualReader(visualReaderActivity);
      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Each call creates a new factory from the Application, the key set and a new
        // ViewModelComponentBuilder. That builder is parented to the retained component rather
        // than this activity, so view models reach only application and retained scope.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextHolder), getViewModelKeys(), new ViewModelComponentBuilder(appComponent, activityRetainedComponent));
      }

      public Set<String> getViewModelKeys() {
        // Returns 15 keys: six passed directly and nine in the varargs array. Being a set,
        // duplicate keys would collapse here, whereas the map in getHiltViewModelMap() throws on
        // them.
        return ImmutableSet.of(BookMarksViewModel_HiltModules.KeyModule.provide(), DiscoverViewModelKeyProvider.provide(), DownloadViewModelKeyProvider.provide(), EbookDownloadViewModelKey.getKey(), HelpViewModelKey.viewModelKey(), LoginViewModelKey.provide(), new String[]{MyBooksViewModelKey.provide(), OrderListViewModelKey.provide(), OtpViewModelKey.getKey(), PlayerViewModelKey.viewModelKey(), PrivacyPolicyViewModelKey.getKey(), RegisterViewModelKey.getKey(), SearchViewModelKey.getKey(), SeeAllViewModelKeys.getViewModelKey(), SplashViewModelKeys.getViewModelKey()});
      }

      @Override
      public void inject(MyBookDetailsActivity myBookDetailsActivity) {
        injectMyBookDetails(myBookDetailsActivity);
      }

      @Override
      public void inject(HomeActivity homeActivity) {
        injectHome(homeActivity);
      }

      @Override
      public void inject(AudioPlayerActivity audioPlayerActivity) {
      }

      @Override
      public void injectActivity(SeeAllActivity seeAllActivity) {
      }

      @Override
      public void inject(EbookDownloadActivity ebookDownloadActivity) {
      }

      @Override
      public void inject(SearchActivity searchActivity) {
      }

      @Override
      public void inject(PrivacyScreenActivity privacyScreenActivity) {
      }

      @Override
      public void inject(RegisterActivity registerActivity) {
      }

      @Override
      public void inject(LoginScreenActivity loginScreenActivity) {
        injectLogin(loginScreenActivity);
      }

      @Override
      public void injectActivity(SplashActivity splashActivity) {
      }

      @Override
      public void inject(HelpActivity helpActivity) {
      }

      @Override
      public void injectActivity(OtpActivity otpActivity) {
      }

      @Override
      public void injectActivity(OrderDetailsActivity orderDetailsActivity) {
        injectOrderDetails(orderDetailsActivity);
      }

      /**
       * Builds fragment components under a given activity component; a Fragment must be set before
       * build().
       */
      private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        private final DaggerAppComponent appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        private Fragment fragment;

        private FragmentComponentBuilder(DaggerAppComponent appComponentParam,
            ActivityRetainedComponentImpl activityRetainedComponentParam,
            ActivityComponentImpl activityComponentParam) {
          this.appComponent = appComponentParam;
          this.activityRetainedComponent = activityRetainedComponentParam;
          this.activityComponent = activityComponentParam;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
          // checkNotNull throws NullPointerException on a null fragment.
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public AppFragmentComponent build() {
          // Throws IllegalStateException when fragment() was never called.
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }
      }

      /**
       * Fragment scope: injects fragment fields from the root and reuses its activity's view model
       * factory.
       */
      private static final class FragmentComponentImpl extends AppFragmentComponent {
        private final DaggerAppComponent appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        private final FragmentComponentImpl fragmentComponent = this;

        private FragmentComponentImpl(DaggerAppComponent appComponentParam,
            ActivityRetainedComponentImpl activityRetainedComponentParam,
            ActivityComponentImpl activityComponentParam, Fragment fragmentParam) {
          this.appComponent = appComponentParam;
          this.activityRetainedComponent = activityRetainedComponentParam;
          this.activityComponent = activityComponentParam;


        }

        /**
         * Delegates so fragments and their activity resolve view models through the same key set
         * and map; a new factory is still built on each call.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          return activityComponent.getHiltInternalFactoryFactory();
        }

        /**
         * injectRepository gets the PreferencesManager and injectViewModelFactory the
         * DispatcherProvider.
         */
        private DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
          DiscoverFragment_MembersInjector.injectRepository(instance, appComponent.providePreferencesManager());
          DiscoverFragment_MembersInjector.injectViewModelFactory(instance, appComponent.provideDispatchers());
          return instance;
        }

        /**
         * The session and factory slots receive the PreferencesManager and the DispatcherProvider
         * respectively.
         */
        private MyBooksFragment injectMyBooksFragment(MyBooksFragment instance) {
          MyBooksFragmentMembersInjector.injectSession(instance, appComponent.providePreferencesManager());
          MyBooksFragmentMembersInjector.injectFactory(instance, appComponent.provideDispatchers());
          return instance;
        }

        /**
         * Same pairing as the my-books fragment: PreferencesManager to injectSession,
         * DispatcherProvider to injectFactory.
         */
        private OrderHistoryFragment injectOrderHistoryFragment(OrderHistoryFragment instance) {
          OrderHistoryFragmentMembersInjector.injectSession(instance, appComponent.providePreferencesManager());
          OrderHistoryFragmentMembersInjector.injectFactory(instance, appComponent.provideDispatchers());
          return instance;
        }

        /**
         * Only the PreferencesManager is injected.
         */
        private AudioPlayerFragment injectAudioPlayerFragment(AudioPlayerFragment instance) {
          AudioPlayerFragmentMembersInjector.injectPreferencesManager(instance, appComponent.providePreferencesManager());
          return instance;
        }

        @Override
        public void injectBaseReaderFragment(BaseReaderFragment baseReaderFragment) {
        }

        @Override
        public void injectBookmarksFragment(BookmarksFragment bookmarksFragment) {
        }

        @Override
        public void inject(AudioPlayerFragment audioPlayerFragment) {
          injectAudioPlayerFragment(audioPlayerFragment);
        }

        @Override
        public void injectFragment(DownloadFragment downloadFragment) {
        }

        @Override
        public void inject(DiscoverFragment discoverFragment) {
          injectDiscoverFragment(discoverFragment);
        }

        @Override
        public void injectFragment(MyBooksFragment myBooksFragment) {
          injectMyBooksFragment(myBooksFragment);
        }

        @Override
        public void injectFragment(OrderHistoryFragment orderHistoryFragment) {
          injectOrderHistoryFragment(orderHistoryFragment);
        }
      }
    }
  }

  /**
   * Builds service components; a Service must be set, and each build() makes a new
   * ServiceComponentImpl.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final DaggerAppComponent appComponent;

    private Service service;

    private ServiceComponentBuilder(DaggerAppComponent appComponentParam) {
      this.appComponent = appComponentParam;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // checkNotNull throws NullPointerException on a null service.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public AudioServiceComponent build() {
      // Throws IllegalStateException when service() was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(appComponent, service);
    }
  }

  /**
   * Service scope: caches its own streamer, data source factory, audio attributes, player and
   * track library, while preferences, dispatchers and the EbookPlayerDao come from the root.
   */
  private static final class ServiceComponentImpl extends AudioServiceComponent {
    private final DaggerAppComponent appComponent;

    private final ServiceComponentImpl serviceComponent = this;

    /**
     * These fields use the sentinel pattern, but the cache lives in this instance, so two service
     * components hold two separate players and streamers.
     */
    private volatile Object streamer = new MemoizedSentinel();

    private volatile Object dataSourceFactory = new MemoizedSentinel();

    private volatile Object trackSelector = new MemoizedSentinel();

    private volatile Object exoPlayer = new MemoizedSentinel();

    private volatile Object library = new MemoizedSentinel();

    private ServiceComponentImpl(DaggerAppComponent appComponentParam, Service serviceParam) {
      this.appComponent = appComponentParam;


    }

    /**
     * Returns the cached AudioAttributes that provideExoPlayer() passes to the player factory.
     */
    private AudioAttributes provideTrackSelector() {
      Object local = trackSelector;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = trackSelector;
          if (local instanceof MemoizedSentinel) {
            local = ProvideTrackSelectorFactory.provide();
            trackSelector = DoubleCheck.reentrantCheck(trackSelector, local);
          }
        }
      }
      return (AudioAttributes) local;
    }

    /**
     * Built from the application Context and cached here; only MusicService receives it.
     */
    private DefaultDataSourceFactory provideDataSourceFactory() {
      Object local = dataSourceFactory;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = dataSourceFactory;
          if (local instanceof MemoizedSentinel) {
            local = ProvideDataSourceFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
            dataSourceFactory = DoubleCheck.reentrantCheck(dataSourceFactory, local);
          }
        }
      }
      return (DefaultDataSourceFactory) local;
    }

    /**
     * Not cached: each call wraps the cached track library in a new MusicSource.
     */
    private MusicSource musicSource() {
      return new MusicSource(provideLibrary());
    }

    /**
     * injectAnalytics gets the PreferencesManager, injectSettings the DispatcherProvider,
     * injectRepository the EbookPlayerDao.
     */
    private AudioPlayerService injectAudioPlayerService(AudioPlayerService instance) {
      AudioPlayerServiceMembersInjector.injectAnalytics(instance, appComponent.providePreferencesManager());
      AudioPlayerServiceMembersInjector.injectSettings(instance, appComponent.provideDispatchers());
      AudioPlayerServiceMembersInjector.injectRepository(instance, appComponent.provideAudioDataSource());
      return instance;
    }

    /**
     * Same three values, in the same slots, as the audio player service.
     */
    private FirstTrackService injectFirstTrackService(FirstTrackService instance) {
      FirstTrackServiceMembersInjector.injectAnalytics(instance, appComponent.providePreferencesManager());
      FirstTrackServiceMembersInjector.injectSettings(instance, appComponent.provideDispatchers());
      FirstTrackServiceMembersInjector.injectRepository(instance, appComponent.provideAudioDataSource());
      return instance;
    }

    /**
     * The Streamer injected here is the same cached instance the track library receives through
     * musicSource(), whichever of the two is built first. provideExoPlayer() also creates the
     * AudioAttributes on its first call.
     */
    private MusicService injectMusicService(MusicService instance) {
      MusicServiceMembersInjector.injectStreamer(instance, provideStreamer());
      MusicServiceMembersInjector.injectPreferences(instance, appComponent.providePreferencesManager());
      MusicServiceMembersInjector.injectAudiobookData(instance, appComponent.provideAudioDataSource());
      MusicServiceMembersInjector.injectDataSourceFactory(instance, provideDataSourceFactory());
      MusicServiceMembersInjector.injectPlayerFactory(instance, provideExoPlayer());
      MusicServiceMembersInjector.injectMusicSource(instance, musicSource());
      return instance;
    }

    /**
     * Built from the cached Streamer and the application Context; the first call creates the
     * Streamer inside this lock if it does not exist yet.
     */
    private media.library.audio.epub.track.data.library.EpubTrackLibrary provideLibrary() {
      Object local = library;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = library;
          if (local instanceof MemoizedSentinel) {
            local = ProvideLibraryFactory.provide(provideStreamer(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
            library = DoubleCheck.reentrantCheck(library, local);
          }
        }
      }
      return (media.library.audio.epub.track.data.library.EpubTrackLibrary) local;
    }

    /**
     * Built from the application Context and the AudioAttributes from provideTrackSelector(); the
     * first call creates both.
     */
    private SimpleExoPlayer provideExoPlayer() {
      Object local = exoPlayer;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = exoPlayer;
          if (local instanceof MemoizedSentinel) {
            local = ProvidePlayerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder), provideTrackSelector());
            exoPlayer = DoubleCheck.reentrantCheck(exoPlayer, local);
          }
        }
      }
      return (SimpleExoPlayer) local;
    }

    /**
     * Built from the application Context and shared by MusicService and the track library in this
     * component.
     */
    private Streamer provideStreamer() {
      Object local = streamer;
      if (local instanceof MemoizedSentinel) {
        synchronized (local) {
          local = streamer;
          if (local instanceof MemoizedSentinel) {
            local = ProvideStreamerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.applicationContextHolder));
            streamer = DoubleCheck.reentrantCheck(streamer, local);
          }
        }
      }
      return (Streamer) local;
    }

    /**
     * Each inject method hands off to its private helper; the service type alone decides which
     * fields are set.
     */
    @Override
    public void inject(AudioPlayerService audioPlayerService) {
      injectAudioPlayerService(audioPlayerService);
    }

    @Override
    public void inject(FirstTrackService firstTrackService) {
      injectFirstTrackService(firstTrackService);
    }

    @Override
    public void inject(MusicService musicService) {
      injectMusicService(musicService);
    }
  }

  // Creates the application-level binding selected by id on each get().
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerAppComponent appComponent;

    /**
     * Only the value 1 is created, by databaseProviderHolder().
     */
    private final int id;

    /**
     * Keeps the root so get() can call its cached provideAppDatabase() later, after the database
     * exists.
     */
    SwitchingProvider(DaggerAppComponent appComponentParam, int idParam) {
      this.appComponent = appComponentParam;
      this.id = idParam;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      // Id 1 returns the one database cached by provideAppDatabase(). Any other id throws
      // AssertionError.
      switch (id) {
        case 1:
        // AppDatabase
        return (T) appComponent.provideAppDatabase();

        default:
        throw new AssertionError(id);
      }
    }
  }
}
