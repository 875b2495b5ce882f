/*
 * Drives a one-time-passcode screen: a two-minute CountDownTimer built in init reports the time
 * left through a shared event flow, and verifyOtp and requestNewOtp send the entered code or a
 * resend request to the repository, turning each result into a ViewEvent the screen collects.
 * userName must be set before either request, since both encode it into the URL.
 * loadPreviousUserData keeps userData current from preferences, so a successful login can clear
 * the saved book list when a different account signs in while Android Auto is connected. isExpired
 * is shared between the timer callbacks and verifyOtp, which refuses codes once the timer has
 * finished.
 */
package uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel

import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.util.Locale
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import uk.co.welvonia.glassboxx.repository.AppRepository

class OtpViewModel(
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider,
    private val preferencesManager: PreferencesManager,
    private val context: Context
) : ViewModel() {

    val preferencesFlow: Flow<UserData> = preferencesManager.preferencesFlow
    /**
     * Set true only in onFinish and back to false on every tick, so restarting the timer allows
     * verification again from its first tick.
     */
    var isExpired: Boolean = false
    /**
     * 2 * 60 * 1000 = 120000 ms. It is read once in init, so changing it later does not affect the
     * timer already built.
     */
    private var timeoutMillis: Int = 2 * 60 * 1000 // Calculate timeout duration
    /**
     * Assigned in init, so it is always initialized before any public method runs.
     */
    lateinit var countDownTimer: CountDownTimer
    /**
     * Read as userName.toString() in both request URLs and compared against the stored account
     * name after login, so the screen must set it before calling verifyOtp or requestNewOtp.
     */
    var userName: String? = ""
    /**
     * Filled by loadPreviousUserData and stays null until the preferences flow first emits.
     */
    var userData: UserData? = null


    /**
     * One-shot UI instructions. OpenHelp and OpenPrivacyPolicy keep their message private, so
     * collectors can only branch on their type.
     */
    sealed class ViewEvent {

        class ShowError(val error: String) : ViewEvent()
        class ShowMessage(val message: String) : ViewEvent()
        class OpenHelp(private val message: String) : ViewEvent()
        class OpenPrivacyPolicy(private val message: String) : ViewEvent()
        class OpenLogin() : ViewEvent()
        class NoInternet(val message: String) : ViewEvent()
        class OtpExpired(val message: String) : ViewEvent()
        class VerifyDone() : ViewEvent()
        class OtpSent() : ViewEvent()
        class Countdown(val message: String, val resendEnabled: Boolean) : ViewEvent()
        object Loading : ViewEvent()
        class Text: ViewEvent() {
            var text:String? = null
                private set
        }

    }

    /**
     * Created with no replay and no buffer, so emit suspends until each current subscriber has
     * taken the event, and events sent while nothing is collecting are lost.
     */
    private val eventFlow = MutableSharedFlow<ViewEvent>()
    val events: SharedFlow<ViewEvent> = eventFlow

    init {

        // Ticks every 1000 ms, but nothing counts down until startCountDown is called.
        countDownTimer = object : CountDownTimer(timeoutMillis.toLong(), 1000) { // Adjust the timeout and interval as needed
            override fun onTick(millisUntilFinished: Long) {
                viewModelScope.launch(dispatchers.main) {
                    // For example, 95000 ms gives 95 s, then 95 % 3600 / 60 = 1 minute and 95 % 60
                    // = 35 seconds, which formats as "01:35".
                    val minutes = (millisUntilFinished / 1000 % 3600).toInt() / 60L
                    val seconds = ((millisUntilFinished / 1000).toInt() % 60L)
                    val timerText = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                    isExpired = false
                    // The Countdown event passes isExpired as resendEnabled, so resending stays
                    // disabled while time remains.
                    eventFlow.emit(ViewEvent.Countdown(timerText, isExpired))
                }
            }

            override fun onFinish() {
                viewModelScope.launch(dispatchers.main) {
                    isExpired = true
                    // The empty text clears the timer display, and resendEnabled becomes true.
                    eventFlow.emit(ViewEvent.Countdown("", isExpired))
                }
            }
        }

    }

    /**
     * CountDownTimer.start measures from the moment it is called, so calling it again restarts the
     * full two-minute window.
     */
    fun startCountDown() {
        countDownTimer.start()
    }

    /**
     * Cancelling here stops tick callbacks from launching into a scope that is being cleared.
     */
    override fun onCleared() {
        countDownTimer.cancel()
        super.onCleared()
    }




    /**
     * Checks run in order: an empty code gives ShowMessage, an expired timer gives OtpExpired, and
     * otherwise the screen gets Loading, the network is checked, and the repository call runs on
     * the io dispatcher.
     */
    fun verifyOtp(inputOtp: String) {
        viewModelScope.launch(dispatchers.main) {
            if (inputOtp.length > 0) {

                if (isExpired) {
                    eventFlow.emit(ViewEvent.OtpExpired(context.getString(R.string.otp_expiried)))
                } else {
                    viewModelScope.launch(dispatchers.main) {
                        eventFlow.emit(ViewEvent.Loading)
                        // Both the code and the email are URL-encoded, so characters such as '+'
                        // or '@' reach the query string intact.
                        var url =
                            "rest/V1/integration/customer/gettoken?otpCode=${URLEncoder.encode(inputOtp, "UTF-8")}&email=${URLEncoder.encode(userName.toString(), "UTF-8")}"
                        if (BookStorage.isNetworkAvailable(context)
                        ) {
                            viewModelScope.launch(dispatchers.io) {
                                val response =
                                    repository.validateOtp(url)
                                when (response) {
                                    is Resource.Error -> eventFlow.emit(ViewEvent.ShowError(response.message!!))
                                    is Resource.Success -> {

                                        val tokenResponse = response.data

                                        // Only validated == 1 counts as success; any other value,
                                        // or null data, shows the server's message as an error.
                                        if (tokenResponse?.validated == 1) {
                                            Log.d("verifyOtp", "verifyOtp: username" + userName)
                                            Log.d(
                                                "verifyOtp",
                                                "verifyOtp: token received"
                                            )

                                            // Login details are stored only when both userName and
                                            // the returned token are non-null.
                                            userName?.let { it1 ->
                                                tokenResponse.token?.let { token ->
                                                    preferencesManager.updateLoginDetails(
                                                        it1,
                                                        token, true
                                                    )
                                                }
                                            }


                                            // The previous account is compared only while Android
                                            // Auto is connected. If the stored userName differs
                                            // from the new one, ignoring case, the saved book list
                                            // is replaced with an empty list.
                                            if (!UApplication.isAndroidAutoConnected()) {

                                            } else {
                                                if (userData != null) {

                                                    if (userData?.userName != null) {

                                                        if (!userName.toString().equals(
                                                                userData?.userName,
                                                                true
                                                            )
                                                        ) {

                                                            preferencesManager.saveMyBooks(
                                                                ArrayList<MyBookResponseModel>()
                                                            )

                                                        }

                                                    }

                                                }
                                            }

                                            // Emitted after the preference updates, whether or not
                                            // a token was stored.
                                            eventFlow.emit(ViewEvent.VerifyDone())
                                        } else {
                                            tokenResponse?.message?.let { it1 ->
                                                eventFlow.emit(
                                                    ViewEvent.ShowError(
                                                        it1
                                                    )
                                                )
                                            }
                                        }

                                    }
                                }


                            }

                        } else {
                            eventFlow.emit(ViewEvent.NoInternet(context.getString(R.string.no_internet_msg)))
                        }

                    }
                }

            } else {
                eventFlow.emit(ViewEvent.ShowMessage(context.getString(R.string.enter_otp)))
            }
        }

    }


    /**
     * collect never completes, so this coroutine lasts until viewModelScope is cancelled, and each
     * call adds another collector.
     */
    fun loadPreviousUserData() {
        viewModelScope.launch(dispatchers.io) {
            preferencesFlow.collect { prefs ->
                userData = prefs
            }

        }
    }

    /**
     * Opens help only when the network is available and otherwise reports NoInternet. The empty
     * message is not read by the screen, since the field is private.
     */
    fun help() {
        viewModelScope.launch(dispatchers.main) {
            if (BookStorage.isNetworkAvailable(context)) {
                eventFlow.emit(ViewEvent.OpenHelp(""))
            } else {
                eventFlow.emit(ViewEvent.NoInternet(context.getString(R.string.no_internet_msg)))
            }
        }

    }

    fun openLoginScreen() {
        viewModelScope.launch(dispatchers.main) {
            eventFlow.emit(ViewEvent.OpenLogin())

        }

    }

    fun privacyPolicy() {
        viewModelScope.launch(dispatchers.main) {

            if (BookStorage.isNetworkAvailable(context)) {
                eventFlow.emit(ViewEvent.OpenPrivacyPolicy(""))
            } else {
                eventFlow.emit(ViewEvent.NoInternet(context.getString(R.string.no_internet_msg)))
            }
        }
    }

    /**
     * The username is URL-encoded but sellerId is inserted as given. Loading is emitted before the
     * network check, so when offline the screen gets Loading followed by NoInternet.
     */
    fun requestNewOtp(sellerId:String) {
        viewModelScope.launch(dispatchers.main) {
            val url: String =
                "rest/V1/integration/customer/validate?username=${URLEncoder.encode(userName.toString(), "UTF-8")}&app=$sellerId"
            eventFlow.emit(ViewEvent.Loading)
            if (BookStorage.isNetworkAvailable(context)
            ) {
                viewModelScope.launch(dispatchers.io) {
                    val response =
                        repository.loginUser(url)
                    when (response) {
                        is Resource.Error -> eventFlow.emit(ViewEvent.ShowError(response.message!!))
                        is Resource.Success -> {
                            // The response body is ignored and only OtpSent is reported. The timer
                            // is not restarted here, so the screen must call startCountDown again.
                            eventFlow.emit(ViewEvent.OtpSent())

                        }
                    }


                }

            } else {
                eventFlow.emit(ViewEvent.NoInternet(context.getString(R.string.no_internet_msg)))
            }

        }

    }
}
