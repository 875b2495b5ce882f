package uk.co.welvonia.glassboxx.app_screens

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import backend.Backend
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel.HelpViewModel
import uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel.HelpViewModel.HelpState
import uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel.LoginViewModel
import uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel.LoginViewModel.LoginState
import uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.viewmodel.PrivacyPolicyViewModel
import uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel.RegisterViewModel
import uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel.RegisterViewModel.ViewEvent
import uk.co.welvonia.glassboxx.di.ProvideDispatchersFactory
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.repository.AppRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend

/** Sign-in, registration, help and privacy view models with the app's repository against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class AccountViewModelsTest {
    companion object {
        lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun start() {
            backend = startBackend()
        }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()

        val dispatchers = ProvideDispatchersFactory.provide()

        /** Runs the main looper until [read] gives a value. */
        fun <T> await(read: () -> T?): T {
            repeat(1000) {
                shadowOf(Looper.getMainLooper()).idle()
                read()?.let { return it }
                Thread.sleep(10)
            }
            throw AssertionError("nothing arrived")
        }

        fun <T> record(flow: Flow<T>): MutableList<T> = java.util.Collections.synchronizedList(mutableListOf<T>()).also { list ->
            CoroutineScope(Dispatchers.Unconfined).launch { flow.collect { list.add(it) } }
        }

        fun goOffline(context: Application) =
            shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    private val context = RuntimeEnvironment.getApplication()
    private val preferences = PreferencesManager(context)

    private inline fun <reified S> LoginViewModel.next(): S = await { conversion.value as? S }

    @Test
    fun knownEmailGetsACodeUnknownSeesTheLoginError() {
        val login = LoginViewModel(appRepository(), dispatchers, preferences, context)
        login.submitEmail("reader@example.com", "1")
        login.next<LoginState.Success>()
        assertTrue(File(backend.dataDir, "outbox/reader@example.com.txt").readText().contains("code: "))
        login.submitEmail("nobody@example.com", "1")
        login.next<LoginState.Error>()
    }

    @Test
    fun emptyEmailShowsTheInlineErrorAndSendsNothing() {
        val login = LoginViewModel(appRepository(), dispatchers, preferences, context)
        login.submitEmail("  ", "1")
        assertEquals(context.getString(R.string.enter_valid_emial), login.next<LoginState.InvalidEmail>().message)
    }

    @Test
    fun offlineTheStoredUserGoesHomeAnotherSeesTheOfflineMessage() {
        runBlocking { preferences.updateLoginDetails("reader@example.com", "t", true) }
        goOffline(context)
        val login = LoginViewModel(appRepository(), dispatchers, preferences, context)
        login.submitEmail("reader@example.com", "1")
        login.next<LoginState.SameDevice>()
        LoginViewModel(appRepository(), dispatchers, preferences, context).run {
            submitEmail("other@example.com", "1")
            assertEquals(context.getString(R.string.device_offline_msg), next<LoginState.Offline>().message)
        }
    }

    @Test
    fun newEmailRegistersAndSignsInAnExistingOneShowsTheServerMessage() {
        val register = RegisterViewModel(appRepository(), dispatchers, preferences, context)
        val events = record(register.eventFlow)
        register.validateEmail("new.reader@example.com")
        await { events.filterIsInstance<ViewEvent.RegistrationSucceeded>().firstOrNull() }
        preferences.preferencesFlow.value.let { assertTrue(it.isUserLoggedIn); assertEquals("new.reader@example.com", it.userName) }
        register.validateEmail("reader@example.com")
        assertEquals("An account already exists for reader@example.com", await { events.filterIsInstance<ViewEvent.Failure>().firstOrNull() }.message)
    }

    @Test
    fun slashInTheEmailIsRefusedBeforeAnyRequest() {
        val register = RegisterViewModel(appRepository(), dispatchers, preferences, context)
        val events = record(register.eventFlow)
        register.validateEmail("a/b@example.com")
        assertEquals(context.getString(R.string.registration_invalid_email), await { events.filterIsInstance<ViewEvent.Failure>().firstOrNull() }.message)
        assertTrue(events.none { it is ViewEvent.Idle })
    }

    @Test
    fun helpAndTermsPagesLoadAndOfflineShowsTheMessage() {
        val help = HelpViewModel(appRepository(), dispatchers, context)
        help.getHelpInfo("terms-and-conditions")
        assertTrue(await { help.conversion.value as? HelpState.Content }.result.content!!.isNotBlank())
        goOffline(context)
        help.getHelpInfo("app-end-user-login-help")
        assertEquals(context.getString(R.string.no_internet_msg), (help.conversion.value as HelpState.Message2).message)
    }

    @Test
    fun privacyPolicyLoads() {
        val privacy = PrivacyPolicyViewModel(appRepository(), dispatchers, context)
        val events = record(privacy.events)
        privacy.getPrivacyPolicyInfo(context)
        assertTrue(await { events.filterIsInstance<PrivacyPolicyViewModel.UiEvent.Success>().firstOrNull() }.result.content!!.contains("Privacy"))
    }
}
