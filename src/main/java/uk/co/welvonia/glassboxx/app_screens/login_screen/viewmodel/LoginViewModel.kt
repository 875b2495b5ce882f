/*
 * Drives the login screen by checking connectivity, validating and encoding an email, calling the
 * login endpoint and publishing each outcome as a LoginState on a StateFlow. submitEmail builds
 * the request path and hands it to loginUser, which runs on the IO dispatcher. When offline,
 * loginUser instead compares the email against the user name saved in preferences. checkConnection
 * and checkNetworkPending only publish Checking, Pending or Offline and make no request.
 * loadPreviousUserData mirrors saved preferences into userData.
 */
package uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.model.login.LoginModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import uk.co.welvonia.glassboxx.repository.AppRepository
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import java.net.URLEncoder

class LoginViewModel(
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider,
    private val preferencesManager: PreferencesManager,
    private val context: Context
) : ViewModel() {


    private val _conversion = MutableStateFlow<LoginState>(LoginState.Idle)
    val conversion: StateFlow<LoginState> = _conversion

    /**
     * Null until loadPreviousUserData has collected at least one preferences value.
     */
    var userData: UserData? = null

    val preferencesFlow = preferencesManager.preferencesFlow

    fun checkConnection() {
        if (BookStorage.isNetworkAvailable(context)) {
            _conversion.value = LoginState.Checking("")
        } else {
            _conversion.value = LoginState.Offline(context.getString(R.string.no_internet_msg))
        }
    }

    fun loadPreviousUserData() {
        viewModelScope.launch(dispatchers.io) {
            // Each emission from the preferences flow replaces userData, so it tracks later saves
            // for as long as the view model scope lives.
            preferencesFlow.collect {
                userData = it
            }
        }
    }

    fun loginUser(params: String, userName: String) {
        viewModelScope.launch(dispatchers.io) {
            _conversion.value = LoginState.Loading
            if (!BookStorage.isNetworkAvailable(context)) {
                // Offline: only the user already stored on this device may continue
                val stored = preferencesFlow.first()
                if (stored.userName == userName) {
                    _conversion.value = LoginState.SameDevice(userName)
                } else {
                    _conversion.value =
                        LoginState.Offline(context.getString(R.string.device_offline_msg))
                }
                return@launch
            }

            when (val response = repository.loginUser(params)) {
                is Resource.Error -> _conversion.value = LoginState.Error(response.message!!)
                is Resource.Success -> {
                    try {
                        // Authenticated carries the raw response and is replaced in the same
                        // block: by Success when userExists is 1, or otherwise by Error holding
                        // the server's message. A missing message makes the assertion throw, and
                        // the catch then publishes the generic error.
                        _conversion.value = LoginState.Authenticated(response.data)
                        if (response.data?.userExists == 1) {
                            _conversion.value =
                                LoginState.Success()
                        } else {
                            _conversion.value = LoginState.Error(response?.data?.message!!)
                        }

                    } catch (e: Exception) {
                        _conversion.value =
                            LoginState.Error(context.getString(R.string.an_error_occurred))
                    }
                }
            }
        }
    }

    fun checkNetworkPending() {
        if (BookStorage.isNetworkAvailable(context)) {
            _conversion.value = LoginState.Pending("")
        } else {
            _conversion.value = LoginState.Offline(context.getString(R.string.no_internet_msg))
        }
    }

    fun submitEmail(email: String, sellerId: String) {
        // Whitespace is stripped only for the emptiness test. An input of three spaces becomes
        // empty and yields InvalidEmail, while the encoding below still uses the original string.
        val regex = "\\s".toRegex()
        val emailcheck = email.replace(regex, "")
        if (emailcheck.isEmpty()) {
            _conversion.value =
                LoginState.InvalidEmail(context.getString(R.string.enter_valid_emial))
        } else {
            val encodedEmail = URLEncoder.encode(email, "UTF-8")
            loginUser("rest/V1/integration/customer/validate?username=$encodedEmail&app=$sellerId", email)
        }
    }

    sealed class LoginState {
        object Idle : LoginState()
        object Loading : LoginState()
        class Success : LoginState()
        class Checking(val message: String) : LoginState()
        class Error(val error: String) : LoginState()
        class Authenticated(val user: LoginModel?) : LoginState()
        class Offline(val message: String) : LoginState()
        class Pending(val message: String) : LoginState()
        class InvalidEmail(val message: String) : LoginState()
        class SameDevice(val message: String) : LoginState()
    }


}
