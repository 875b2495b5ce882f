/*
 * Turns register-screen actions into one-shot events on a shared flow. Help, privacy and email
 * submission each check connectivity through BookStorage, and emit an offline message when there
 * is none. An email without a slash becomes a request path that goes to the repository on the IO
 * dispatcher. The reply is emitted as Loaded, and the first item's status then decides between
 * saving login details with a success event or emitting a failure. The UI must already be
 * collecting eventFlow, because events are not replayed.
 */
package uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.register.model.RegisterModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.repository.AppRepository
import uk.co.welvonia.glassboxx.dialogs.BookStorage

class RegisterViewModel(
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider,
    private val preferencesManager: PreferencesManager,
    private val context: Context
) : ViewModel() {

    /**
     * Only Failure and Message2 expose their message publicly, so a collector can branch on any
     * subtype but cannot read the payloads of the others.
     */
    sealed class ViewEvent {
        object Idle : ViewEvent()
        class Loading(private val message: String) : ViewEvent()
        class Failure(val message: String) : ViewEvent()
        class Loaded(private val items: List<RegisterModel>?) : ViewEvent()
        class Error(private val error: String) : ViewEvent()
        class Message2(val message: String) : ViewEvent()
        class Info(private val message: String) : ViewEvent()
        class RegistrationSucceeded() : ViewEvent()
    }


    /**
     * With no replay or buffer, emit returns at once when nothing is collecting, and the event is
     * lost.
     */
    private val mutableEvents = MutableSharedFlow<ViewEvent>()

    val eventFlow: SharedFlow<ViewEvent>
        get() = mutableEvents

    fun showHelp() {
            viewModelScope.launch {
                if (BookStorage.isNetworkAvailable(context)) {
                    mutableEvents.emit(ViewEvent.Loading(""))
                } else {
                    mutableEvents.emit(ViewEvent.Message2(context.getString(R.string.no_internet_msg)))
                }
            }
    }

    fun showPrivacy() {
        viewModelScope.launch {
            if (BookStorage.isNetworkAvailable(context)) {
                mutableEvents.emit(ViewEvent.Info(""))
            } else {
                mutableEvents.emit(ViewEvent.Message2(context.getString(R.string.no_internet_msg)))
            }
        }
    }

    fun validateEmail(email: String) {
        var eMail = email

        viewModelScope.launch {
            if (eMail.contains("/")){
                mutableEvents.emit(ViewEvent.Failure(context.getString(R.string.registration_invalid_email)))
            }else {
                eMail = "rest/V1/customCustomersNew/$email"
                if (BookStorage.isNetworkAvailable(context)) {
                    // The built path goes to the repository, while the raw address is what gets
                    // saved on success.
                    registerUser(eMail, email) }
                else {
                    mutableEvents.emit(ViewEvent.Message2(context.getString(R.string.device_offline_msg)))
                }
            }
        }
    }

    private fun registerUser(email: String, displayEmail: String) {
        viewModelScope.launch(dispatchers.io) {
            // Idle is always emitted before the request, ahead of any result event.
            mutableEvents.emit(ViewEvent.Idle)
            val result = repository.registerUser(email)
            when (result) {
                is Resource.Error -> mutableEvents.emit(ViewEvent.Error(result.message!!))
                is Resource.Success -> {
                    mutableEvents.emit(ViewEvent.Loaded(result.data))
                    // The first entry carries the registration status and its message
                    result.data?.get(0)?.let { item ->
                        val message = item.message ?: return@launch
                        val status = item.status ?: return@launch
                        // Statuses other than OK, EXISTS and ERROR fall through silently, which
                        // leaves Loaded as the only outcome.
                        when (status) {
                            "OK" -> {
                                // Login details are stored with a true flag before
                                // RegistrationSucceeded is emitted.
                                preferencesManager.updateLoginDetails(displayEmail, message, true)
                                mutableEvents.emit(ViewEvent.RegistrationSucceeded())
                            }
                            "EXISTS", "ERROR" -> mutableEvents.emit(ViewEvent.Failure(message))

                        }
                    }
                }
                else -> {}
            }
        }
    }

}
