package uk.co.welvonia.glassboxx

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import backend.Backend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.di.ProvideApiServiceFactory
import uk.co.welvonia.glassboxx.di.ProvideBaseUrlFactory
import uk.co.welvonia.glassboxx.di.ProvideOkHttpClientFactory
import uk.co.welvonia.glassboxx.di.ProvideRetrofitFactory
import uk.co.welvonia.glassboxx.repository.AppRepository
import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/** Test helper: the backend replacement on the app's configured port, the app's repository as its component builds it, and reader@example.com signed in through it. */
class AppBackend {
    val backend = startBackend()
    val user = "reader@example.com"
    // Built on first use, in a test, once UApplication has read its baseURL.
    val repository by lazy { appRepository() }
    val token: String by lazy { signInByCode(backend, repository, user) }

    fun book(sku: String): MyBookResponseModel = runBlocking {
        (repository.getMyBooks("rest/V1/customOrders/$user/sellerid/1", token) as Resource.Success).data!!.first { it.sku == sku }
    }

    fun stop() = backend.stop()

    companion object {
        const val AUDIOBOOK = "9780000000042"
        const val WITH_PREVIEW = "9780000000059"

        /** The backend replacement, started on the port of the app's configured baseURL. */
        fun startBackend() = Backend(Backend.configuredPort(), Files.createTempDirectory("backend").toFile()).apply { start() }

        /** Signs [user] in by the code the backend mailed, as the login and code screens do; gives the token. */
        fun signInByCode(backend: Backend, repository: AppRepository, user: String = "reader@example.com"): String = runBlocking {
            repository.loginUser("rest/V1/integration/customer/validate?username=$user&app=1")
            val code = File(backend.dataDir, "outbox/$user.txt").readLines().last().substringAfter("code: ")
            (repository.validateOtp("rest/V1/integration/customer/gettoken?otpCode=$code&email=$user") as Resource.Success).data!!.token!!
        }

        /** The repository as the app's component builds it, from its DI providers and the baseURL UApplication read at its start. */
        fun appRepository() = AppRepository(
            ProvideApiServiceFactory.provide(ProvideRetrofitFactory.provide(ProvideOkHttpClientFactory.provide(), ProvideBaseUrlFactory.provide()))
        )

        /** A new Home screen: its injected objects (the app's one PreferencesManager) and its Hilt factory come from DaggerAppComponent. */
        fun openHome(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).create().get()

        /**
         * [T] as a screen's `by viewModels()` takes it: from the Hilt factory (the app's repository,
         * dispatchers, preferences and database); a new one for each new screen.
         */
        inline fun <reified T : ViewModel> HomeActivity.viewModel(): T = ViewModelProvider(this)[T::class.java]

        /** Runs the main looper, where the app's main dispatcher works, until [read] gives a value. */
        fun <T> await(read: () -> T?): T {
            repeat(2000) {
                shadowOf(Looper.getMainLooper()).idle()
                read()?.let { return it }
                Thread.sleep(10)
            }
            throw AssertionError("nothing arrived")
        }

        /** Every value [flow] gives from now on. */
        fun <T> record(flow: Flow<T>): MutableList<T> = java.util.Collections.synchronizedList(mutableListOf<T>()).also { list ->
            CoroutineScope(Dispatchers.Unconfined).launch { flow.collect { list.add(it) } }
        }

        /** Runs the main looper and every other looper (ExoPlayer's playback thread) for [ms] of clock time, 10 ms at a time. */
        fun advance(ms: Long) {
            repeat((ms / 10).toInt()) {
                ShadowLooper.getAllLoopers().filter { it != Looper.getMainLooper() }.forEach { shadowOf(it).idle() }
                shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
                Thread.sleep(1)
            }
        }
    }
}
