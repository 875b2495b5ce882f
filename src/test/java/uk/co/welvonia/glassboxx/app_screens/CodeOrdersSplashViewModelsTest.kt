/*
 * Tests the one-time code, order history and splash view models against the Backend that
 * AccountViewModelsTest starts and stops. Codes are read back from the backend's outbox file for
 * the fixed user, one code per line, oldest first. Each test gets its view models from a freshly
 * opened Home, records their event flows or waits on their conversion state, and checks the stored
 * login and books through the Home's preferencesManager.
 */
package uk.co.welvonia.glassboxx.app_screens

import android.Manifest
import android.os.Looper
import com.google.gson.Gson
import java.io.File
import java.time.Duration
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
import uk.co.welvonia.glassboxx.app_screens.AccountViewModelsTest.Companion.backend
import uk.co.welvonia.glassboxx.app_screens.AccountViewModelsTest.Companion.goOffline
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.await
import uk.co.welvonia.glassboxx.AppBackend.Companion.openHome
import uk.co.welvonia.glassboxx.AppBackend.Companion.record
import uk.co.welvonia.glassboxx.AppBackend.Companion.viewModel
import uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel.OrderListViewModel
import uk.co.welvonia.glassboxx.app_screens.order_history_screen.viewmodel.OrderListViewModel.UiState
import uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel.OtpViewModel
import uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel.OtpViewModel.ViewEvent
import uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel.SplashScreenViewModel
import uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel.SplashScreenViewModel.SplashState
import uk.co.welvonia.glassboxx.model.MyBookResponseModel

/** One-time code, order history and splash view models against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class CodeOrdersSplashViewModelsTest {
    companion object {
        /**
         * Delegates start and stop, so both classes share one backend field and the outbox under
         * its data directory.
         */
        @BeforeClass @JvmStatic
        fun start() = AccountViewModelsTest.start()

        @AfterClass @JvmStatic
        fun stop() = AccountViewModelsTest.stop()
    }

    private val user = "reader@example.com"
    private val context = RuntimeEnvironment.getApplication()
    private val home = openHome()
    private val preferences = home.preferencesManager

    /**
     * Every code mailed to the user so far, oldest first, with the "code: " prefix removed.
     */
    private fun mailedCodes() = File(backend.dataDir, "outbox/$user.txt").readLines().map { it.substringAfter("code: ") }

    /**
     * A new OTP view model bound to the test user, the address the codes are mailed to.
     */
    private fun otpViewModel() = openHome().viewModel<OtpViewModel>().apply { userName = user }

    @Test
    fun theMailedCodeSignsInAWrongOneShowsTheServerMessage() {
        // Asks the backend to mail a fresh code, so the last outbox line holds the current one.
        runBlocking { appRepository().loginUser("rest/V1/integration/customer/validate?username=$user&app=1") }
        val otp = otpViewModel()
        val events = record(otp.events)
        // The x prefix makes the code wrong while keeping the real code available for the retry.
        otp.verifyOtp("x" + mailedCodes().last())
        await { events.filterIsInstance<ViewEvent.ShowError>().firstOrNull() }
        otp.verifyOtp(mailedCodes().last())
        await { events.filterIsInstance<ViewEvent.VerifyDone>().firstOrNull() }
        // A successful verify stores the user as logged in with a non-empty token.
        preferences.preferencesFlow.value.let { assertTrue(it.isUserLoggedIn && it.userName == user && !it.token.isNullOrEmpty()) }
    }

    @Test
    fun emptyCodeThenExpiryThenResendSendsANewCode() {
        val otp = otpViewModel()
        val events = record(otp.events)
        // An empty code is caught locally and yields the enter-otp message.
        otp.verifyOtp("")
        assertEquals(context.getString(R.string.enter_otp), await { events.filterIsInstance<ViewEvent.ShowMessage>().firstOrNull() }.message)
        otp.startCountDown()
        // Moving the main looper past two minutes lets the countdown run out, after which the last
        // Countdown event must have resend enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        assertTrue(await { events.filterIsInstance<ViewEvent.Countdown>().lastOrNull()?.takeIf { it.resendEnabled } } != null)
        // Once the countdown has run out, a submitted code is answered with the expired message.
        otp.verifyOtp("123456")
        assertEquals(context.getString(R.string.otp_expiried), await { events.filterIsInstance<ViewEvent.OtpExpired>().firstOrNull() }.message)
        // Counts the lines already mailed, taking a missing file as zero, so the resend can be
        // checked as exactly one more code.
        val before = File(backend.dataDir, "outbox/$user.txt").takeIf { it.exists() }?.readLines()?.size ?: 0
        otp.requestNewOtp("1")
        await { events.filterIsInstance<ViewEvent.OtpSent>().firstOrNull() }
        assertEquals(before + 1, mailedCodes().size)
    }

    @Test
    fun offlineVerifyShowsTheOfflineMessage() {
        // goOffline from AccountViewModelsTest clears the active network before the view model is
        // created.
        goOffline(context)
        val otp = otpViewModel()
        val events = record(otp.events)
        otp.verifyOtp("123456")
        assertEquals(context.getString(R.string.no_internet_msg), await { events.filterIsInstance<ViewEvent.NoInternet>().firstOrNull() }.message)
    }

    @Test
    fun anAccountWithoutOrdersGetsAnEmptyHistory() {
        runBlocking {
            // Registration returns the new account's token as the message of its first entry.
            val token = appRepository().registerUser("rest/V1/customCustomersNew/no.orders@example.com").data!![0].message!!
            preferences.updateLoginDetails("no.orders@example.com", token, true)
        }
        val orders = home.viewModel<OrderListViewModel>()
        orders.loadUserData()
        // An account with no orders still reaches ListLoaded, with an empty list.
        assertTrue(await { (orders.conversion.value as? UiState.ListLoaded)?.result }.isEmpty())
    }

    private fun splash() = openHome().viewModel<SplashScreenViewModel>()

    @Test
    fun signedOutGoesToLoginAfterTheNotificationPermission() {
        splash().run {
            loadUserData()
            // While POST_NOTIFICATIONS is not granted, the splash asks for it before choosing
            // where to go.
            await { conversion.value.takeIf { it == SplashState.NotificationPermissionRequired } }
        }
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // After the grant, a fresh splash reaches LoggedOut because no login is stored.
        splash().run {
            loadUserData()
            await { conversion.value.takeIf { it == SplashState.LoggedOut } }
        }
    }

    @Test
    fun signedInPurgesExpiredBooksThenGoesHome() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // One book has an expiry_date long past and the other one far in the future.
        val books = listOf("2000-01-01" to "9780000000011", "2999-01-01" to "9780000000042").map { (expiry, sku) ->
            Gson().fromJson("""{"sku":"$sku","format":"pdf","expiry_date":"$expiry"}""", MyBookResponseModel::class.java)
        }
        runBlocking {
            preferences.updateLoginDetails(user, "t", true)
            preferences.saveMyBooks(books)
        }
        splash().run {
            loadUserData()
            await { conversion.value.takeIf { it == SplashState.LoggedIn } }
        }
        // After loadUserData, only the book that has not expired remains in the stored list.
        assertEquals(listOf("9780000000042"), preferences.preferencesFlow.value.myBooks!!.map { it.sku })
    }
}
