/*
 * Exercises the login, one-time code, registration, help and privacy view models, each obtained
 * from a Home screen, against a Backend started once for the class. Each test triggers a view
 * model action and waits on either its conversion state or the events recorded from its flow.
 * Several tests read the mails the backend writes as files under an outbox folder in its data
 * directory. Offline cases clear the active network in the shadowed ConnectivityManager. The
 * companion is public because CodeOrdersSplashViewModelsTest reuses its backend, start, stop and
 * goOffline.
 */
package uk.co.welvonia.glassboxx.app_screens

import android.app.Application
import android.net.ConnectivityManager
import backend.Backend
import java.io.File
import java.net.URL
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
import uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel.OtpViewModel
import uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.viewmodel.PrivacyPolicyViewModel
import uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel.RegisterViewModel
import uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel.RegisterViewModel.ViewEvent
import uk.co.welvonia.glassboxx.AppBackend.Companion.await
import uk.co.welvonia.glassboxx.AppBackend.Companion.openHome
import uk.co.welvonia.glassboxx.AppBackend.Companion.record
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.viewModel

/** Sign-in, registration, help and privacy view models from the app's Hilt factory against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class AccountViewModelsTest {
    companion object {
        /**
         * Public so that CodeOrdersSplashViewModelsTest can read the same outbox and share the
         * same server.
         */
        lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun start() {
            backend = startBackend()
        }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()

        /**
         * A null active network is how these tests make the app see no connection.
         */
        fun goOffline(context: Application) =
            shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Opened for each test instance; its preferencesManager is where the assertions read the
     * stored login.
     */
    private val home = openHome()
    private val preferences = home.preferencesManager

    /**
     * Waits until the login state is of type S and returns it; while the state has another type,
     * the wait continues.
     */
    private inline fun <reified S> LoginViewModel.next(): S = await { conversion.value as? S }

    @Test
    fun knownEmailGetsACodeUnknownSeesTheLoginError() {
        val login = openHome().viewModel<LoginViewModel>()
        login.submitEmail("reader@example.com", "1")
        login.next<LoginState.Success>()
        // The backend writes each code it sends as a line containing "code: " in a file named
        // after the address.
        assertTrue(File(backend.dataDir, "outbox/reader@example.com.txt").readText().contains("code: "))
        login.submitEmail("nobody@example.com", "1")
        login.next<LoginState.Error>()
    }

    @Test
    fun anEmailWithAPlusGetsItsCodeAndSignsIn() {
        val user = "reader+books@example.com"
        // Registers the plus address first, with the plus encoded as %2B so that the backend
        // receives a literal plus.
        URL("http://127.0.0.1:${backend.port}/rest/V1/customCustomersNew/reader%2Bbooks@example.com").readText()
        val login = openHome().viewModel<LoginViewModel>()
        login.submitEmail(user, "1")
        login.next<LoginState.Success>()
        // userName is set to the address the code was mailed to.
        val otp = openHome().viewModel<OtpViewModel>().apply { userName = user }
        val events = record(otp.events)
        // The newest line of the outbox file holds the latest code, after the "code: " marker.
        otp.verifyOtp(File(backend.dataDir, "outbox/$user.txt").readLines().last().substringAfter("code: "))
        await { events.filterIsInstance<OtpViewModel.ViewEvent.VerifyDone>().firstOrNull() }
    }

    @Test
    fun emptyEmailShowsTheInlineErrorAndSendsNothing() {
        val login = openHome().viewModel<LoginViewModel>()
        login.submitEmail("  ", "1")
        // A blank address fails validation locally and yields the enter-valid-email message.
        assertEquals(context.getString(R.string.enter_valid_emial), login.next<LoginState.InvalidEmail>().message)
    }

    @Test
    fun offlineTheStoredUserGoesHomeAnotherSeesTheOfflineMessage() {
        // Stores a login for this address so that the offline path has a user to match.
        runBlocking { preferences.updateLoginDetails("reader@example.com", "t", true) }
        goOffline(context)
        val login = openHome().viewModel<LoginViewModel>()
        login.submitEmail("reader@example.com", "1")
        // Offline, the address that matches the stored login yields SameDevice; any other address
        // yields Offline with the offline message.
        login.next<LoginState.SameDevice>()
        openHome().viewModel<LoginViewModel>().run {
            submitEmail("other@example.com", "1")
            assertEquals(context.getString(R.string.device_offline_msg), next<LoginState.Offline>().message)
        }
    }

    @Test
    fun newEmailRegistersAndSignsInAnExistingOneShowsTheServerMessage() {
        val register = home.viewModel<RegisterViewModel>()
        val events = record(register.eventFlow)
        // A new address registers and logs in, which leaves isUserLoggedIn and userName set in
        // preferences.
        register.validateEmail("new.reader@example.com")
        await { events.filterIsInstance<ViewEvent.RegistrationSucceeded>().firstOrNull() }
        preferences.preferencesFlow.value.let { assertTrue(it.isUserLoggedIn); assertEquals("new.reader@example.com", it.userName) }
        // The same call for an address that already has an account surfaces the server's text as a
        // Failure.
        register.validateEmail("reader@example.com")
        assertEquals("An account already exists for reader@example.com", await { events.filterIsInstance<ViewEvent.Failure>().firstOrNull() }.message)
    }

    @Test
    fun slashInTheEmailIsRefusedBeforeAnyRequest() {
        val register = home.viewModel<RegisterViewModel>()
        val events = record(register.eventFlow)
        // A slash is rejected locally: a Failure arrives and no Idle event is ever emitted, which
        // the test takes as proof that nothing was sent.
        register.validateEmail("a/b@example.com")
        assertEquals(context.getString(R.string.registration_invalid_email), await { events.filterIsInstance<ViewEvent.Failure>().firstOrNull() }.message)
        assertTrue(events.none { it is ViewEvent.Idle })
    }

    @Test
    fun helpAndTermsPagesLoadAndOfflineShowsTheMessage() {
        val help = home.viewModel<HelpViewModel>()
        help.getHelpInfo("terms-and-conditions")
        assertTrue(await { help.conversion.value as? HelpState.Content }.result.content!!.isNotBlank())
        goOffline(context)
        help.getHelpInfo("app-end-user-login-help")
        // The state is read here without waiting, so getHelpInfo must set the no-internet message
        // synchronously when offline.
        assertEquals(context.getString(R.string.no_internet_msg), (help.conversion.value as HelpState.Message2).message)
    }

    @Test
    fun privacyPolicyLoads() {
        val privacy = home.viewModel<PrivacyPolicyViewModel>()
        val events = record(privacy.events)
        // The policy arrives as a Success event whose content mentions Privacy.
        privacy.getPrivacyPolicyInfo(context)
        assertTrue(await { events.filterIsInstance<PrivacyPolicyViewModel.UiEvent.Success>().firstOrNull() }.result.content!!.contains("Privacy"))
    }
}
