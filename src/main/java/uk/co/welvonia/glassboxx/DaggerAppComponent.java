package uk.co.welvonia.glassboxx;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.o0;
import androidx.lifecycle.r0;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import d.f.a.b.g3.w;
import d.f.a.b.n2;
import d.f.a.b.t2.p;
import d.f.b.b.t;
import d.f.b.b.v;

import i.a0;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.s0;

import l.u;

import org.readium.r2.epub.EpubActivity;
import org.readium.r2.epub.EpubActivity_MembersInjector;
import org.readium.r2.outline.BookMarksViewModel;
import org.readium.r2.outline.BookMarksViewModel_HiltModules_KeyModule_ProvideFactory;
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
import uk.co.welvonia.glassboxx.app_screens.reader_screen.services.BookSyncWorkManagerProvider;
import uk.co.welvonia.glassboxx.app_screens.reader_screen.services.BookSyncWorkManger;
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

/**
 * This is the root component. It owns the application-wide single instances and builds the
 * retained-activity and service subcomponents. Each subcomponent keeps a reference back here to
 * reach those shared instances.
 */
public final class DaggerAppComponent extends ApplicationComponentBase {
  // Scoped bindings start as a sentinel and are created once, under a lock, on first use.
  private volatile Object coroutineScope = new e.c.b_2();

  private volatile Object appDatabase = new e.c.b_2();

  /**
   * This field holds the BookMarkDao from provideDao().
   */
  private volatile Object audioRepository = new e.c.b_2();

  /**
   * This field holds the EbookPlayerDao from provideAudioDataSource().
   */
  private volatile Object audioDataSource = new e.c.b_2();

  private volatile Object appScopeHttpClient = new e.c.b_2();

  private volatile Object baseUrl = new e.c.b_2();

  private volatile Object retrofit = new e.c.b_2();

  private volatile Object apiService = new e.c.b_2();

  /**
   * This field holds the AppRepository from provideAudioRepository().
   */
  private volatile Object preferencesRepository = new e.c.b_2();

  private volatile Object dispatchers = new e.c.b_2();

  private volatile Object preferencesManager = new e.c.b_2();

  /**
   * These two start null and are filled without a lock; see the holder methods.
   */
  private volatile g.a.a<BookSyncWorkManagerProvider> workerFactoryProvider;

  private volatile g.a.a<AppDatabase> databaseProvider;

  private final e.b.b.c.d.a applicationContextHolder;

  private final DaggerAppComponent appComponent = this;

  /**
   * The constructor is private, so instances come only from ApplicationComponentBuilder.build().
   */
  private DaggerAppComponent(e.b.b.c.d.a applicationContextHolderParam) {
    this.applicationContextHolder = applicationContextHolderParam;

  }

  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  /**
   * The map is built anew on each call, but its single provider is the cached one from
   * workerFactoryProviderHolder().
   */
  private c.o.a.a workerFactoryMap() {
    return c.o.a.d_2.a(workerFactories());
  }

  /**
   * Every BookSyncWorkManger made through this map gets the component's shared DAOs, repository
   * and dispatchers.
   */
  private UApplication injectApplication(UApplication instance) {
    ApplicationMembersInjector.injectApp(instance, workerFactoryMap());
    return instance;
  }

  /**
   * The key is the worker's fully qualified class name as a plain string. Renaming or moving
   * BookSyncWorkManger does not update it. This is the only entry, so any other worker class has
   * no factory here.
   */
  private Map<String, g.a.a<c.o.a.b_2<? extends ListenableWorker>>> workerFactories() {
    return t.o("uk.co.welvonia.glassboxx.app_screens.reader_screen.services.BookSyncWorkManger", workerFactoryProviderHolder());
  }

  /**
   * This is double-checked creation. Once an object is stored, the first read of the volatile
   * field returns it without locking. Otherwise the thread locks the placeholder it read and reads
   * the field again. A thread that waited behind the creator then sees the stored object and does
   * not build a second one. Because the field is volatile, a thread that sees the new value also
   * sees the object fully constructed.
   */
  private a0 provideOkHttpClient() {
    Object local = appScopeHttpClient;
    if (local instanceof e.c.b_2) {
      // The lock is the placeholder object itself. Each scoped field starts with its own new
      // placeholder, so each binding has a separate lock. Creating one binding never waits on
      // another unless it depends on it.
      synchronized (local) {
        local = appScopeHttpClient;
        if (local instanceof e.c.b_2) {
          local = ProvideOkHttpClientFactory.provide();
          // From here on the field fails the instanceof check, so later calls return at the first
          // read.
          appScopeHttpClient = e.c.a.a(appScopeHttpClient, local);
        }
      }
    }
    return (a0) local;
  }

  /**
   * There is one PreferencesManager for the whole application. Every view model, activity,
   * fragment and service injected from this component gets this same instance.
   */
  private PreferencesManager providePreferencesManager() {
    Object local = preferencesManager;
    if (local instanceof e.c.b_2) {
      synchronized (local) {
        local = preferencesManager;
        if (local instanceof e.c.b_2) {
          local = new PreferencesManager(e.b.b.c.d.c_2.a(applicationContextHolder));
          preferencesManager = e.c.a.a(preferencesManager, local);
        }
      }
    }
    return (PreferencesManager) local;
  }

  /**
   * This takes the retrofit lock and then, nested inside it, the locks of provideOkHttpClient()
   * and provideBaseUrl(). Nested creation follows the chain provideAudioRepository →
   * provideApiService → provideRetrofit → client and base URL, and
   * provideDao/provideAudioDataSource → provideAppDatabase → provideCoroutineScope. This ordering
   * must stay acyclic. Two threads taking the same two locks in opposite order would deadlock.
   */
  private u provideRetrofit() {
    Object local = retrofit;
    if (local instanceof e.c.b_2) {
      synchronized (local) {
        local = retrofit;
        if (local instanceof e.c.b_2) {
          // Client and base URL are read once here. This object, the ApiService made from it and
          // the AppRepository made from that keep those values for the component's lifetime. A
          // base URL that changes after first use does not reach them.
          local = ProvideRetrofitFactory.provide(provideOkHttpClient(), provideBaseUrl());
          retrofit = e.c.a.a(retrofit, local);
        }
      }
    }
    return (u) local;
  }

  /**
   * ProvideBaseUrlFactory.provide() runs at most once per component.
   */
  private String provideBaseUrl() {
    Object local = baseUrl;
    if (local instanceof e.c.b_2) {
      synchronized (local) {
        local = baseUrl;
        if (local instanceof e.c.b_2) {
          local = ProvideBaseUrlFactory.provide();
          baseUrl = e.c.a.a(baseUrl, local);
        }
      }
    }
    return (String) local;
  }

  private ApiService provideApiService() {
    Object local = apiService;
    if (local instanceof e.c.b_2) {
      synchronized (local) {
        local = apiService;
        if (local instanceof e.c.b_2) {
          local = ProvideApiServiceFactory.provide(provideRetrofit());
          apiService = e.c.a.a(apiService, local);
        }
      }
    }
    return (ApiService) local;
  }

  /**
   * Both DAO bindings depend on this one database, so the first DAO request on any thread creates
   * it.
   */
  private AppDatabase provideAppDatabase() {
    Object local = appDatabase;
    if (local instanceof e.c.b_2) {
      synchronized (local) {
        local = appDatabase;
        if (local instanceof e.c.b_2) {
          // The callback is built inside this lock and given a provider for the database rather
          // than the database, because the database does not exist yet. That provider must not be
          // read on this thread until provide() returns. Java monitors are reentrant, so a get()
          // during creation would re-enter this method, find the field still holding the
          // placeholder and build a second database.
          local = ProvideDatabaseFactory.provide(e.b.b.c.d.b_2.a(applicationContextHolder), databaseCallback());
          appDatabase = e.c.a.a(appDatabase, local);
        }
      }
    }
    return (AppDatabase) local;
  }

  /**
   * Creating this also creates the ApiService, the provideRetrofit() object, the client and the
   * base URL if they do not exist yet.
   */
  private AppRepository provideAudioRepository() {
    Object local = preferencesRepository;
    if (local instanceof e.c.b_2) {
      synchronized (local) {
        local = preferencesRepository;
        if (local instanceof e.c.b_2) {
          local = new AppRepository(provideApiService());
          preferencesRepository = e.c.a.a(preferencesRepository, local);
        }
      }
    }
    return (AppRepository) local;
  }

  private DispatcherProvider provideDispatchers() {
    Object local = dispatchers;
    if (local instanceof e.c.b_2) {
      synchronized (local) {
        local = dispatchers;
        if (local instanceof e.c.b_2) {
          local = ProvideDispatchersFactory.provide();
          dispatchers = e.c.a.a(dispatchers, local);
        }
      }
    }
    return (DispatcherProvider) local;
  }

  /**
   * A new Callback is made per call. It is called only from provideAppDatabase() while the
   * database lock is held, so at most one is made per component.
   */
  private AppDatabase.Callback databaseCallback() {
    return new AppDatabase.Callback(databaseProviderHolder(), provideCoroutineScope());
  }

  private s0 provideCoroutineScope() {
    Object local = coroutineScope;
    if (local instanceof e.c.b_2) {
      synchronized (local) {
        local = coroutineScope;
        if (local instanceof e.c.b_2) {
          local = ProvideScopeFactory.provide();
          coroutineScope = e.c.a.a(coroutineScope, local);
        }
      }
    }
    return (s0) local;
  }

  /**
   * This is not locked, so two threads may both see null and each build a SwitchingProvider with
   * id 1. Either copy behaves the same. It holds only the component and the id, and every get()
   * calls provideAppDatabase(), which returns the one cached database.
   */
  private g.a.a<AppDatabase> databaseProviderHolder() {
    g.a.a<AppDatabase> local = databaseProvider;
    if (local == null) {
      // Id 1 must match the AppDatabase case in SwitchingProvider.get().
      local = new SwitchingProvider<AppDatabase>(appComponent, 1);
      databaseProvider = local;
    }
    return local;
  }

  private BookMarkDao provideDao() {
    Object local = audioRepository;
    if (local instanceof e.c.b_2) {
      synchronized (local) {
        local = audioRepository;
        if (local instanceof e.c.b_2) {
          local = ProvideSecondaryDaoFactory.provide(provideAppDatabase());
          audioRepository = e.c.a.a(audioRepository, local);
        }
      }
    }
    return (BookMarkDao) local;
  }

  private EbookPlayerDao provideAudioDataSource() {
    Object local = audioDataSource;
    if (local instanceof e.c.b_2) {
      synchronized (local) {
        local = audioDataSource;
        if (local instanceof e.c.b_2) {
          // This is the same database as provideDao() uses, so both DAOs see one store.
          local = ProvideDaoFactory.provide(provideAppDatabase());
          audioDataSource = e.c.a.a(audioDataSource, local);
        }
      }
    }
    return (EbookPlayerDao) local;
  }

  /**
   * This makes a new worker per call with the given context and parameters. Only its four
   * dependencies are shared across the component.
   */
  private BookSyncWorkManger createBookSyncWorker(Context appContext,
      WorkerParameters params) {
    // Argument order follows the constructor: BookMarkDao, EbookPlayerDao, AppRepository,
    // DispatcherProvider. The two DAO types differ, so swapping them fails to compile instead of
    // mixing them up.
    return new BookSyncWorkManger(appContext, params, provideDao(), provideAudioDataSource(), provideAudioRepository(), provideDispatchers());
  }

  /**
   * Each call returns a new factory object. It delegates back to the component, so every worker it
   * makes still uses the shared dependencies.
   */
  private BookSyncWorkManagerProvider createBookSyncWorkerFactory() {
    return new BookSyncWorkManagerProvider() {
      @Override
      public BookSyncWorkManger a(Context appContext, WorkerParameters params) {
        return appComponent.createBookSyncWorker(appContext, params);
      }
    };
  }

  /**
   * This uses the same unlocked lazy pattern as databaseProviderHolder(). Id 0 selects
   * createBookSyncWorkerFactory().
   */
  private g.a.a<BookSyncWorkManagerProvider> workerFactoryProviderHolder() {
    g.a.a<BookSyncWorkManagerProvider> local = workerFactoryProvider;
    if (local == null) {
      local = new SwitchingProvider<BookSyncWorkManagerProvider>(appComponent, 0);
      workerFactoryProvider = local;
    }
    return local;
  }

  @Override
  public void inject(UApplication application) {
    injectApplication(application);
  }

  /**
   * This returns a new builder per call. Each retained component it builds has its own
   * componentManager.
   */
  @Override
  public e.b.b.c.b.b_2 c() {
    return new ActivityRetainedComponentBuilder(appComponent);
  }

  /**
   * This returns a new builder per call. Each service component built from it keeps its own
   * streamer, player, track selector, data source factory and library.
   */
  @Override
  public e.b.b.c.b.d_2 a() {
    return new ServiceComponentBuilder(appComponent);
  }

  public static final class ApplicationComponentBuilder {
    private e.b.b.c.d.a applicationContextHolder;

    private ApplicationComponentBuilder() {
    }

    public ApplicationComponentBuilder applicationContextHolder(e.b.b.c.d.a module) {
      this.applicationContextHolder = e.c.c_2.b(module);
      return this;
    }

    /**
     * Each call returns a new, independent component, and scoped instances are not shared between
     * components. Building two gives two databases, two clients and so on.
     */
    public ApplicationComponentBase build() {
      e.c.c_2.a(applicationContextHolder, e.b.b.c.d.a.class);
      return new DaggerAppComponent(applicationContextHolder);
    }
  }

  private static final class ActivityRetainedComponentBuilder implements e.b.b.c.b.b_2 {
    private final DaggerAppComponent appComponent;

    private ActivityRetainedComponentBuilder(DaggerAppComponent appComponentParam) {
      this.appComponent = appComponentParam;
    }

    @Override
    public AppServiceComponent build() {
      return new ActivityRetainedComponentImpl(appComponent);
    }
  }

  /**
   * The view-model and activity components built from this share its componentManager.
   */
  private static final class ActivityRetainedComponentImpl extends AppServiceComponent {
    private final DaggerAppComponent appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent = this;

    private volatile Object componentManager = new e.c.b_2();

    private ActivityRetainedComponentImpl(DaggerAppComponent appComponentParam) {
      this.appComponent = appComponentParam;

    }

    @Override
    public e.b.b.a a() {
      return (e.b.b.a) componentManager();
    }

    @Override
    public e.b.b.c.b.a b() {
      return new ActivityComponentBuilder(appComponent, activityRetainedComponent);
    }

    /**
     * This is the same double-checked creation as the root bindings, scoped to this retained
     * component.
     */
    private Object componentManager() {
      Object local = componentManager;
      if (local instanceof e.c.b_2) {
        synchronized (local) {
          local = componentManager;
          if (local instanceof e.c.b_2) {
            local = dagger.hilt.android.internal.managers.c_2.a();
            componentManager = e.c.a.a(componentManager, local);
          }
        }
      }
      return local;
    }

    private static final class ViewModelComponentBuilder implements e.b.b.c.b.e_2 {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private o0 viewModelStoreOwner;

      private ViewModelComponentBuilder(DaggerAppComponent appComponentParam,
          ActivityRetainedComponentImpl activityRetainedComponentParam) {
        this.appComponent = appComponentParam;
        this.activityRetainedComponent = activityRetainedComponentParam;
      }

      @Override
      public ViewModelComponentBuilder a(o0 viewModelStoreOwner) {
        this.viewModelStoreOwner = e.c.c_2.b(viewModelStoreOwner);
        return this;
      }

      @Override
      public ViewModelComponentImpl build() {
        e.c.c_2.a(viewModelStoreOwner, o0.class);
        return new ViewModelComponentImpl(appComponent, activityRetainedComponent, viewModelStoreOwner);
      }
    }

    /**
     * This holds one lazily made provider per view model. The providers keep no instance, so every
     * get() creates a new view model. The repository, dispatchers, preferences and DAOs they
     * receive are still the root component's single instances.
     */
    private static final class ViewModelComponentImpl extends RetainedComponentBase {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ViewModelComponentImpl viewModelComponent = this;

      private volatile g.a.a<BookMarksViewModel> bookMarksViewModelProvider;

      private volatile g.a.a<DiscoverViewModel> discoverViewModelProvider;

      private volatile g.a.a<DownloadViewModel> downloadViewModelProvider;

      private volatile g.a.a<EbookDownloadViewModel> ebookDownloadViewModelProvider;

      private volatile g.a.a<HelpViewModel> helpViewModelProvider;

      private volatile g.a.a<LoginViewModel> loginViewModelProvider;

      private volatile g.a.a<MyBooksViewModel> myBooksViewModelProvider;

      private volatile g.a.a<OrderListViewModel> orderListViewModelProvider;

      private volatile g.a.a<OtpViewModel> otpViewModelProvider;

      private volatile g.a.a<PlayerViewModel> playerViewModelProvider;

      private volatile g.a.a<PrivacyPolicyViewModel> privacyPolicyViewModelProvider;

      private volatile g.a.a<RegisterViewModel> registerViewModelProvider;

      private volatile g.a.a<SearchViewModel> searchViewModelProvider;

      private volatile g.a.a<SeeAllViewModel> seeAllViewModelProvider;

      private volatile g.a.a<SplashScreenViewModel> splashScreenViewModelProvider;

      private ViewModelComponentImpl(DaggerAppComponent appComponentParam,
          ActivityRetainedComponentImpl activityRetainedComponentParam,
          o0 viewModelStoreOwnerParam) {
        this.appComponent = appComponentParam;
        this.activityRetainedComponent = activityRetainedComponentParam;


      }

      /**
       * This map has fifteen entries keyed by fully qualified class name, one per provider method
       * below. A new view model needs four things: a key string here, a provider method, a case in
       * ViewModelSwitchingProvider.get() and a key in ActivityComponentImpl.getViewModelKeys().
       * The keys are plain strings, so moving or renaming a view model class does not update them.
       */
      @Override
      public Map<String, g.a.a<r0>> a() {
        return t.<String, g.a.a<r0>>d(15).c("org.readium.r2.outline.BookMarksViewModel", bookMarksViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel.DiscoverViewModel", discoverViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel.DownloadViewModel", downloadViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.reader_screen.viewmodel.EbookDownloadViewModel", ebookDownloadViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel.HelpViewModel", helpViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel.LoginViewModel", loginViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel", myBooksViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel.OrderListViewModel", orderListViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel.OtpViewModel", otpViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel.PlayerViewModel", playerViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.viewmodel.PrivacyPolicyViewModel", privacyPolicyViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel.RegisterViewModel", registerViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.search_screen.viewmodel.SearchViewModel", searchViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel.SeeAllViewModel", seeAllViewModelProvider()).c("uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel.SplashScreenViewModel", splashScreenViewModelProvider()).a();
      }

      /**
       * Argument order follows each view model's own constructor. The types repeat across view
       * models in different orders; BookMarksViewModel, for example, takes the DAOs before the
       * preferences. Copy from the constructor, not from a neighbouring method.
       */
      private LoginViewModel loginViewModel() {
        return new LoginViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
      }

      private MyBooksViewModel myBooksViewModel() {
        return new MyBooksViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder), appComponent.provideDao(), appComponent.provideAudioDataSource());
      }

      private OrderListViewModel orderListViewModel() {
        return new OrderListViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
      }

      private OtpViewModel otpViewModel() {
        return new OtpViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
      }

      private PlayerViewModel playerViewModel() {
        return new PlayerViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder), appComponent.provideAudioDataSource());
      }

      private PrivacyPolicyViewModel privacyPolicyViewModel() {
        return new PrivacyPolicyViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
      }

      private RegisterViewModel registerViewModel() {
        return new RegisterViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
      }

      private SearchViewModel searchViewModel() {
        return new SearchViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
      }

      private SeeAllViewModel seeAllViewModel() {
        return new SeeAllViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
      }

      private SplashScreenViewModel splashScreenViewModel() {
        return new SplashScreenViewModel(appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder), appComponent.provideDao(), appComponent.provideAudioDataSource());
      }

      private BookMarksViewModel bookMarksViewModel() {
        return new BookMarksViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.provideAudioDataSource(), appComponent.provideDao(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
      }

      private DiscoverViewModel discoverViewModel() {
        return new DiscoverViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
      }

      private DownloadViewModel downloadViewModel() {
        return new DownloadViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder), appComponent.provideAudioDataSource(), appComponent.provideDao());
      }

      private EbookDownloadViewModel ebookDownloadViewModel() {
        return new EbookDownloadViewModel(appComponent.provideDispatchers(), appComponent.providePreferencesManager(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder), appComponent.provideDao(), appComponent.provideAudioDataSource());
      }

      private HelpViewModel helpViewModel() {
        return new HelpViewModel(appComponent.provideAudioRepository(), appComponent.provideDispatchers(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
      }

      /**
       * This is unlocked lazy creation, and a race can make two providers with the same id, which
       * behave identically. The id passed here must equal the LoginViewModel case, 5, in
       * ViewModelSwitchingProvider.get().
       */
      private g.a.a<LoginViewModel> loginViewModelProvider() {
        g.a.a<LoginViewModel> local = loginViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<LoginViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 5);
          loginViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<MyBooksViewModel> myBooksViewModelProvider() {
        g.a.a<MyBooksViewModel> local = myBooksViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<MyBooksViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 6);
          myBooksViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<OrderListViewModel> orderListViewModelProvider() {
        g.a.a<OrderListViewModel> local = orderListViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<OrderListViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 7);
          orderListViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<OtpViewModel> otpViewModelProvider() {
        g.a.a<OtpViewModel> local = otpViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<OtpViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 8);
          otpViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<PlayerViewModel> playerViewModelProvider() {
        g.a.a<PlayerViewModel> local = playerViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<PlayerViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 9);
          playerViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<PrivacyPolicyViewModel> privacyPolicyViewModelProvider() {
        g.a.a<PrivacyPolicyViewModel> local = privacyPolicyViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<PrivacyPolicyViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 10);
          privacyPolicyViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<RegisterViewModel> registerViewModelProvider() {
        g.a.a<RegisterViewModel> local = registerViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<RegisterViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 11);
          registerViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<SearchViewModel> searchViewModelProvider() {
        g.a.a<SearchViewModel> local = searchViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<SearchViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 12);
          searchViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<SeeAllViewModel> seeAllViewModelProvider() {
        g.a.a<SeeAllViewModel> local = seeAllViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<SeeAllViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 13);
          seeAllViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<SplashScreenViewModel> splashScreenViewModelProvider() {
        g.a.a<SplashScreenViewModel> local = splashScreenViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<SplashScreenViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 14);
          splashScreenViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<BookMarksViewModel> bookMarksViewModelProvider() {
        g.a.a<BookMarksViewModel> local = bookMarksViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<BookMarksViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 0);
          bookMarksViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<DiscoverViewModel> discoverViewModelProvider() {
        g.a.a<DiscoverViewModel> local = discoverViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<DiscoverViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 1);
          discoverViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<DownloadViewModel> downloadViewModelProvider() {
        g.a.a<DownloadViewModel> local = downloadViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<DownloadViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 2);
          downloadViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<EbookDownloadViewModel> ebookDownloadViewModelProvider() {
        g.a.a<EbookDownloadViewModel> local = ebookDownloadViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<EbookDownloadViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 3);
          ebookDownloadViewModelProvider = local;
        }
        return local;
      }

      private g.a.a<HelpViewModel> helpViewModelProvider() {
        g.a.a<HelpViewModel> local = helpViewModelProvider;
        if (local == null) {
          local = new ViewModelSwitchingProvider<HelpViewModel>(appComponent, activityRetainedComponent, viewModelComponent, 4);
          helpViewModelProvider = local;
        }
        return local;
      }

      // Creates the view model selected by id on each get().
      private static final class ViewModelSwitchingProvider<T> implements g.a.a<T> {
        private final DaggerAppComponent appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ViewModelComponentImpl viewModelComponent;

        private final int id;

        ViewModelSwitchingProvider(DaggerAppComponent appComponentParam,
            ActivityRetainedComponentImpl activityRetainedComponentParam,
            ViewModelComponentImpl viewModelComponentParam, int idParam) {
          this.appComponent = appComponentParam;
          this.activityRetainedComponent = activityRetainedComponentParam;
          this.viewModelComponent = viewModelComponentParam;
          this.id = idParam;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
          // Ids 0 to 14 follow the alphabetical order of view model names. The provider methods
          // above appear in a different order, so match each one by id, not by position. An id
          // outside 0 to 14 throws AssertionError.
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
            throw new AssertionError(id);
          }
        }
      }
    }

    private static final class ActivityComponentBuilder implements e.b.b.c.b.a {
      private final DaggerAppComponent appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private Activity activity;

      private ActivityComponentBuilder(DaggerAppComponent appComponentParam,
          ActivityRetainedComponentImpl activityRetainedComponentParam) {
        this.appComponent = appComponentParam;
        this.activityRetainedComponent = activityRetainedComponentParam;
      }

      @Override
      public ActivityComponentBuilder a(Activity activity) {
        this.activity = e.c.c_2.b(activity);
        return this;
      }

      @Override
      public AppActivityComponent build() {
        e.c.c_2.a(activity, Activity.class);
        return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
      }
    }

    /**
     * Members are set only for EpubActivity, VisualReaderActivity, HomeActivity,
     * LoginScreenActivity, MyBookDetailsActivity and OrderDetailsActivity. The other inject
     * methods do nothing.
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
       * EpubActivity gets the BookMarkDao, not the EbookPlayerDao.
       */
      private EpubActivity injectEpub(EpubActivity instance) {
        EpubActivity_MembersInjector.injectDao(instance, appComponent.provideDao());
        EpubActivity_MembersInjector.injectPreferencesManager(instance, appComponent.providePreferencesManager());
        EpubActivity_MembersInjector.injectDispatchers(instance, appComponent.provideDispatchers());
        return instance;
      }

      /**
       * The injector names do not match the arguments. injectRepository receives the
       * PreferencesManager and injectPreferences the DispatcherProvider.
       */
      private HomeActivity injectHome(HomeActivity instance) {
        HomeActivityInjector.injectRepository(instance, appComponent.providePreferencesManager());
        HomeActivityInjector.injectPreferences(instance, appComponent.provideDispatchers());
        return instance;
      }

      private LoginScreenActivity injectLogin(LoginScreenActivity instance) {
        LoginActivityInjector.injectRepository(instance, appComponent.providePreferencesManager());
        return instance;
      }

      /**
       * injectRepository receives the PreferencesManager and injectViewModelFactory the
       * DispatcherProvider.
       */
      private MyBookDetailsActivity injectMyBookDetails(MyBookDetailsActivity instance) {
        MyBookDetailsActivity_MembersInjector.injectRepository(instance, appComponent.providePreferencesManager());
        MyBookDetailsActivity_MembersInjector.injectViewModelFactory(instance, appComponent.provideDispatchers());
        return instance;
      }

      /**
       * injectSession receives the PreferencesManager and injectFactory the DispatcherProvider.
       */
      private OrderDetailsActivity injectOrderDetails(OrderDetailsActivity instance) {
        OrderDetailsActivityMembersInjector.injectSession(instance, appComponent.providePreferencesManager());
        OrderDetailsActivityMembersInjector.injectFactory(instance, appComponent.provideDispatchers());
        return instance;
      }

      private VisualReaderActivity injectVisualReader(VisualReaderActivity instance) {
        VisualReaderActivity_MembersInjector.injectPreferencesManager(instance, appComponent.providePreferencesManager());
        VisualReaderActivity_MembersInjector.injectDispatchers(instance, appComponent.provideDispatchers());
        return instance;
      }

      @Override
      public e.b.b.c.b.c_2 o() {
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

      /**
       * This is built anew per call from the application context, the fifteen view-model keys and
       * a fresh ViewModelComponentBuilder.
       */
      @Override
      public e.b.b.c.c.a.c_2 a() {
        return e.b.b.c.c.b_2.a(e.b.b.c.d.b_2.a(appComponent.applicationContextHolder), getViewModelKeys(), new ViewModelComponentBuilder(appComponent, activityRetainedComponent));
      }

      /**
       * There are six keys as separate arguments plus nine in the trailing array, giving 15. That
       * matches the fifteen entries in ViewModelComponentImpl.a(), and a key added there must be
       * added here too.
       */
      public Set<String> getViewModelKeys() {
        return v.D(BookMarksViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DiscoverViewModelKeyProvider.discoverViewModelKey(), DownloadViewModelKeyProvider.downloadViewModelKey(), EbookDownloadViewModelKey.getKey(), HelpViewModelKey.viewModelKey(), LoginViewModelKey.key(), new String[]{MyBooksViewModelKey.key(), OrderListViewModelKey.key(), OtpViewModelKey.getKey(), PlayerViewModelKey.viewModelKey(), PrivacyPolicyViewModelKey.getKey(), RegisterViewModelKey.getKey(), SearchViewModelKey.getKey(), SeeAllViewModelKeys.getViewModelKey(), SplashViewModelKeys.getViewModelKey()});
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
      public void inject(SeeAllActivity seeAllActivity) {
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
      public void inject(SplashActivity splashActivity) {
      }

      @Override
      public void inject(HelpActivity helpActivity) {
      }

      @Override
      public void inject(OtpActivity otpActivity) {
      }

      @Override
      public void inject(OrderDetailsActivity orderDetailsActivity) {
        injectOrderDetails(orderDetailsActivity);
      }

      private static final class FragmentComponentBuilder implements e.b.b.c.b.c_2 {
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
        public FragmentComponentBuilder a(Fragment fragment) {
          this.fragment = e.c.c_2.b(fragment);
          return this;
        }

        @Override
        public AppFragmentComponent build() {
          e.c.c_2.a(fragment, Fragment.class);
          return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }
      }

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
         * This delegates to the activity component, so a fragment's view models use the same keys
         * and application context as its activity's.
         */
        @Override
        public e.b.b.c.c.a.c_2 a() {
          return activityComponent.a();
        }

        /**
         * injectRepository receives the PreferencesManager and injectViewModelFactory the
         * DispatcherProvider.
         */
        private DiscoverFragment injectDiscoverFragment(DiscoverFragment instance) {
          DiscoverFragment_MembersInjector.injectRepository(instance, appComponent.providePreferencesManager());
          DiscoverFragment_MembersInjector.injectViewModelFactory(instance, appComponent.provideDispatchers());
          return instance;
        }

        private MyBooksFragment injectMyBooksFragment(MyBooksFragment instance) {
          MyBooksFragmentMembersInjector.injectSession(instance, appComponent.providePreferencesManager());
          MyBooksFragmentMembersInjector.injectFactory(instance, appComponent.provideDispatchers());
          return instance;
        }

        private OrderHistoryFragment injectOrderHistoryFragment(OrderHistoryFragment instance) {
          OrderHistoryFragmentMembersInjector.injectSession(instance, appComponent.providePreferencesManager());
          OrderHistoryFragmentMembersInjector.injectFactory(instance, appComponent.provideDispatchers());
          return instance;
        }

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
        public void inject(DownloadFragment downloadFragment) {
        }

        @Override
        public void inject(DiscoverFragment discoverFragment) {
          injectDiscoverFragment(discoverFragment);
        }

        @Override
        public void inject(MyBooksFragment myBooksFragment) {
          injectMyBooksFragment(myBooksFragment);
        }

        @Override
        public void inject(OrderHistoryFragment orderHistoryFragment) {
          injectOrderHistoryFragment(orderHistoryFragment);
        }
      }
    }
  }

  private static final class ServiceComponentBuilder implements e.b.b.c.b.d_2 {
    private final DaggerAppComponent appComponent;

    private Service service;

    private ServiceComponentBuilder(DaggerAppComponent appComponentParam) {
      this.appComponent = appComponentParam;
    }

    @Override
    public ServiceComponentBuilder a(Service service) {
      this.service = e.c.c_2.b(service);
      return this;
    }

    @Override
    public AudioServiceComponent build() {
      e.c.c_2.a(service, Service.class);
      return new ServiceComponentImpl(appComponent, service);
    }
  }

  /**
   * There is one of these per service. Its five scoped bindings are created once per service
   * component, so two services each get their own player and streamer. Application-level bindings
   * are still shared through appComponent.
   */
  private static final class ServiceComponentImpl extends AudioServiceComponent {
    private final DaggerAppComponent appComponent;

    private final ServiceComponentImpl serviceComponent = this;

    private volatile Object streamer = new e.c.b_2();

    private volatile Object dataSourceFactory = new e.c.b_2();

    private volatile Object trackSelector = new e.c.b_2();

    private volatile Object exoPlayer = new e.c.b_2();

    private volatile Object library = new e.c.b_2();

    private ServiceComponentImpl(DaggerAppComponent appComponentParam, Service serviceParam) {
      this.appComponent = appComponentParam;


    }

    private p provideTrackSelector() {
      Object local = trackSelector;
      if (local instanceof e.c.b_2) {
        synchronized (local) {
          local = trackSelector;
          if (local instanceof e.c.b_2) {
            local = ProvideTrackSelectorFactory.provide();
            trackSelector = e.c.a.a(trackSelector, local);
          }
        }
      }
      return (p) local;
    }

    private w provideDataSourceFactory() {
      Object local = dataSourceFactory;
      if (local instanceof e.c.b_2) {
        synchronized (local) {
          local = dataSourceFactory;
          if (local instanceof e.c.b_2) {
            local = ProvideDataSourceFactory.provide(e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
            dataSourceFactory = e.c.a.a(dataSourceFactory, local);
          }
        }
      }
      return (w) local;
    }

    /**
     * A new MusicSource is made per call, wrapping this component's single library.
     */
    private MusicSource musicSource() {
      return new MusicSource(provideLibrary());
    }

    /**
     * injectAnalytics receives the PreferencesManager, injectSettings the DispatcherProvider and
     * injectRepository the EbookPlayerDao.
     */
    private AudioPlayerService injectAudioPlayerService(AudioPlayerService instance) {
      AudioPlayerServiceMembersInjector.injectAnalytics(instance, appComponent.providePreferencesManager());
      AudioPlayerServiceMembersInjector.injectSettings(instance, appComponent.provideDispatchers());
      AudioPlayerServiceMembersInjector.injectRepository(instance, appComponent.provideAudioDataSource());
      return instance;
    }

    private FirstTrackService injectFirstTrackService(FirstTrackService instance) {
      FirstTrackServiceMembersInjector.injectAnalytics(instance, appComponent.providePreferencesManager());
      FirstTrackServiceMembersInjector.injectSettings(instance, appComponent.provideDispatchers());
      FirstTrackServiceMembersInjector.injectRepository(instance, appComponent.provideAudioDataSource());
      return instance;
    }

    /**
     * The streamer injected here is the same instance the library wraps, because provideLibrary()
     * reads it through the cached provideStreamer(). The player likewise uses this component's
     * single track selector.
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
     * This takes the library lock and then the streamer lock. provideStreamer() never takes the
     * library lock, so the order cannot invert.
     */
    private n.a.a.a.a.a.b.a provideLibrary() {
      Object local = library;
      if (local instanceof e.c.b_2) {
        synchronized (local) {
          local = library;
          if (local instanceof e.c.b_2) {
            local = ProvideLibraryFactory.provide(provideStreamer(), e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
            library = e.c.a.a(library, local);
          }
        }
      }
      return (n.a.a.a.a.a.b.a) local;
    }

    /**
     * This takes the exoPlayer lock, then the trackSelector lock inside it.
     */
    private n2 provideExoPlayer() {
      Object local = exoPlayer;
      if (local instanceof e.c.b_2) {
        synchronized (local) {
          local = exoPlayer;
          if (local instanceof e.c.b_2) {
            local = ProvidePlayerFactory.provide(e.b.b.c.d.c_2.a(appComponent.applicationContextHolder), provideTrackSelector());
            exoPlayer = e.c.a.a(exoPlayer, local);
          }
        }
      }
      return (n2) local;
    }

    private Streamer provideStreamer() {
      Object local = streamer;
      if (local instanceof e.c.b_2) {
        synchronized (local) {
          local = streamer;
          if (local instanceof e.c.b_2) {
            local = ProvideStreamerFactory.provide(e.b.b.c.d.c_2.a(appComponent.applicationContextHolder));
            streamer = e.c.a.a(streamer, local);
          }
        }
      }
      return (Streamer) local;
    }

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
  private static final class SwitchingProvider<T> implements g.a.a<T> {
    private final DaggerAppComponent appComponent;

    private final int id;

    SwitchingProvider(DaggerAppComponent appComponentParam, int idParam) {
      this.appComponent = appComponentParam;
      this.id = idParam;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      // Id 0 builds a new worker factory on every get(). Id 1 returns the one database cached by
      // provideAppDatabase(). Any other id throws AssertionError.
      switch (id) {
        case 0:
        // BookSyncWorkManagerProvider
        return (T) appComponent.createBookSyncWorkerFactory();

        case 1:
        // AppDatabase
        return (T) appComponent.provideAppDatabase();

        default:
        throw new AssertionError(id);
      }
    }
  }
}
