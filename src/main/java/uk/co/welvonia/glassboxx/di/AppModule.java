package uk.co.welvonia.glassboxx.di;

import android.app.Application;

import androidx.room.r0;

import i.a0;
import i.r;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.h1;
import kotlinx.coroutines.m0;
import kotlinx.coroutines.s0;
import kotlinx.coroutines.t0;
import kotlinx.coroutines.y2;

import l.u;

import org.json.JSONException;

import uk.co.welvonia.glassboxx.UApplication;
import uk.co.welvonia.glassboxx.network.ApiService;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao;
import uk.co.welvonia.glassboxx.common.DispatcherProvider;

/**
 * Stateless provider methods on one shared INSTANCE; the private constructor prevents other
 * instances.
 */
public final class AppModule {
  public static final AppModule INSTANCE = new AppModule();

  private AppModule() {
  }

  public s0 provideScope() {
    return t0.a(y2.b(null, 1, null));
  }

  public String provideBaseUrl() {
    try {
      // On JSONException the stack trace is printed and an empty string is returned instead of
      // throwing.
      final String string = UApplication.Companion.getAppObject().getString("baseURL");
      return string;
    } catch (final JSONException ex) {
      ex.printStackTrace();
      return "";
    }
  }

  public AppDatabase provideDatabase(final Application app, final AppDatabase.Callback callback) {
    // The database file is named "branded_app_database"; the callback is registered before the
    // database is built.
    final androidx.room.s0 database = r0.a(app, AppDatabase.class, "branded_app_database").e().a(callback).d();
    return (AppDatabase) database;
  }

  public DispatcherProvider provideDispatchers() {
    // Each call returns a new anonymous provider whose three getters delegate to h1.
    return new DispatcherProvider() {
      @Override
      public m0 getMain() {
        return h1.c();
      }

      @Override
      public m0 getIo() {
        return h1.b();
      }

      @Override
      public m0 getDefault() {
        return h1.a();
      }
    };
  }

  public ApiService provideApiService(final u retrofit) {
    final Object service = retrofit.b(ApiService.class);
    return (ApiService) service;
  }

  // Resolves a host and moves its IPv4 addresses to the front of the list.
  public static final class FallbackDns implements r {
    @Override
    public List<InetAddress> a(final String hostname) {
      try {
        final ArrayList<InetAddress> list = new ArrayList<InetAddress>();
        final InetAddress[] allByName = InetAddress.getAllByName(hostname);
        for (int length = allByName.length, i = 0; i < length; ++i) {
          final InetAddress inetAddress = allByName[i];
          if (inetAddress instanceof Inet4Address) {
            // Inserting at index 0 puts IPv4 first but reverses their order: resolver [A4, B6, C4]
            // gives [C4, A4, B6]; non-IPv4 addresses keep resolver order.
            list.add(0, inetAddress);
          }
          else {
            list.add(inetAddress);
          }
        }
        return list;
      }
      catch (final NullPointerException cause) {
        final UnknownHostException ex = new UnknownHostException("Broken system behaviour");
        ex.initCause(cause);
        throw sneakyThrow(ex);
      }
      catch (final Throwable thrown) {
        // Every other failure, including UnknownHostException itself, passes through unwrapped.
        throw sneakyThrow(thrown);
      }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
      // The cast is unchecked under erasure, so any Throwable escapes unchanged; the return type
      // only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
    }
  }

  public a0 provideOkHttpClient() {
    // Three builder settings use 60 seconds each, and FallbackDns is passed to the builder here.
    final a0.a builder = new a0().C().e(60L, TimeUnit.SECONDS).I(60L, TimeUnit.SECONDS).K(60L, TimeUnit.SECONDS).f(new FallbackDns()).J(true);
    final i.k0.a logging = new i.k0.a(null, 1, null);
    logging.c(i.k0.a.a_2.NONE);
    if (builder != null) {
      builder.a(logging);
    }
    return builder.b();
  }

  public u provideRetrofit(final a0 client, final String baseUrl) {
    final u retrofit = new u.b_2().f(client).b(baseUrl).a(l.z.a.a.f(new d.f.c.g_2().c().b())).d();
    return retrofit;
  }

  public EbookPlayerDao provideDao(final AppDatabase appDatabase) {
    return appDatabase.getPlayerStateDao();
  }

  public BookMarkDao provideSecondaryDao(final AppDatabase appDatabase) {
    return appDatabase.getBookmarkDao();
  }
}
