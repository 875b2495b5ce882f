/*
 * Builds the objects the Provide*Factory classes hand out: a coroutine scope, dispatchers, the
 * Room database and its two DAOs, and the HTTP stack. The network chain runs provideOkHttpClient,
 * then provideRetrofit with that client and provideBaseUrl's value, then provideApiService on the
 * resulting Retrofit. The DAO methods need the database from provideDatabase. The methods keep no
 * state, and INSTANCE is the only instance.
 */
package uk.co.welvonia.glassboxx.di;

import android.app.Application;

import androidx.room.Room;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import com.google.gson.GsonBuilder;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONException;

import uk.co.welvonia.glassboxx.UApplication;
import uk.co.welvonia.glassboxx.network.ApiService;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao;
import uk.co.welvonia.glassboxx.common.DispatcherProvider;

public final class AppModule {
  public static final AppModule INSTANCE = new AppModule();

  private AppModule() {
  }

  public CoroutineScope provideScope() {
    // SupervisorJob keeps one failed child from cancelling the scope and its siblings. The context
    // has no dispatcher, so coroutines launched here without one run on Dispatchers.Default.
    return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));
  }

  public String provideBaseUrl() {
    try {
      final String string = UApplication.Companion.getAppConfig().getString("baseURL");
      return string;
    } catch (final JSONException ex) {
      ex.printStackTrace();
      return "";
    }
  }

  public AppDatabase provideDatabase(final Application app, final AppDatabase.Callback callback) {
    // With fallbackToDestructiveMigration, a schema version change that has no migration drops and
    // recreates the tables, discarding stored rows.
    final androidx.room.RoomDatabase database = Room.databaseBuilder(app, AppDatabase.class, "branded_app_database").fallbackToDestructiveMigration().addCallback(callback).build();
    return (AppDatabase) database;
  }

  public DispatcherProvider provideDispatchers() {
    return new DispatcherProvider() {
      @Override
      public CoroutineDispatcher getMain() {
        return Dispatchers.getMain();
      }

      @Override
      public CoroutineDispatcher getIo() {
        return Dispatchers.getIO();
      }

      @Override
      public CoroutineDispatcher getDefault() {
        return Dispatchers.getDefault();
      }
    };
  }

  public ApiService provideApiService(final Retrofit retrofit) {
    final Object service = retrofit.create(ApiService.class);
    return (ApiService) service;
  }

  // Resolves a host and moves its IPv4 addresses to the front of the list.
  public static final class FallbackDns implements Dns {
    @Override
    public List<InetAddress> lookup(final String hostname) {
      try {
        final ArrayList<InetAddress> list = new ArrayList<InetAddress>();
        final InetAddress[] allByName = InetAddress.getAllByName(hostname);
        for (int length = allByName.length, i = 0; i < length; ++i) {
          final InetAddress inetAddress = allByName[i];
          if (inetAddress instanceof Inet4Address) {
            // IPv4 addresses go to index 0 and others to the end, so IPv4 comes first in reverse
            // resolution order. Resolved [v6a, v4a, v4b] becomes [v6a], then [v4a, v6a], then
            // [v4b, v4a, v6a].
            list.add(0, inetAddress);
          }
          else {
            list.add(inetAddress);
          }
        }
        return list;
      }
      catch (final NullPointerException cause) {
        // A NullPointerException from the resolver is reported as UnknownHostException with the
        // original as cause. Any other throwable, including UnknownHostException from
        // getAllByName, is rethrown unchanged.
        final UnknownHostException ex = new UnknownHostException("Broken system behaviour");
        ex.initCause(cause);
        throw sneakyThrow(ex);
      }
      catch (final Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable propagates without being
      // wrapped or declared. This method never returns; the RuntimeException return type only lets
      // callers write throw.
      throw (T) thrown;
    }
  }

  public OkHttpClient provideOkHttpClient() {
    final OkHttpClient.Builder builder = new OkHttpClient().newBuilder().connectTimeout(60L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).writeTimeout(60L, TimeUnit.SECONDS).dns(new FallbackDns()).retryOnConnectionFailure(true);
    final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    // At Level.NONE the interceptor is added but logs nothing.
    logging.setLevel(HttpLoggingInterceptor.Level.NONE);
    if (builder != null) {
      builder.addInterceptor(logging);
    }
    return builder.build();
  }

  public Retrofit provideRetrofit(final OkHttpClient client, final String baseUrl) {
    // Lenient Gson lets the converter accept JSON that strict parsing would reject.
    final Retrofit retrofit = new Retrofit.Builder().client(client).baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create())).build();
    return retrofit;
  }

  public EbookPlayerDao provideDao(final AppDatabase appDatabase) {
    return appDatabase.getPlayerStateDao();
  }

  public BookMarkDao provideSecondaryDao(final AppDatabase appDatabase) {
    return appDatabase.getBookmarkDao();
  }
}
