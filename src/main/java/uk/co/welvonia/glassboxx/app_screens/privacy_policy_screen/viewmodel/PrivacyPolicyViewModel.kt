/*
 * Fetches the privacy-policy CMS page and reports progress to the screen as a stream of UiEvent
 * values. getPrivacyPolicyInfo first emits Loading. It then emits the page or an error if the
 * network is up, or a no-internet message if not. Each result waits on the Loading job, so Loading
 * always comes first.
 */
package uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.model.content.ContentModel
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.repository.AppRepository

class PrivacyPolicyViewModel(
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider,
    private val context: Context
) :
    ViewModel() {

    sealed class UiEvent {
        class Success(val result: ContentModel): UiEvent()
        class Error(val error: String): UiEvent()
        class Message2(val message :String): UiEvent()
        object Loading: UiEvent()
    }

    /**
     * The flow has no replay, so any event emitted while no collector is active is dropped.
     */
    private val _events = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> = _events



    /**
     * In night mode the path becomes "rest/V1/cmsPageCustom/app-privacy-policy-ios-dm", and
     * otherwise it becomes "rest/V1/cmsPageCustom/app-privacy-policy".
     */
    fun getPrivacyPolicyInfo(context: Context) {
        // Dark mode uses a separate CMS page
        var urlAppendInfo = "rest/V1/cmsPageCustom/"
        if(BookStorage.isNightMode(context)){
            urlAppendInfo += "app-privacy-policy-ios-dm"
        }else{
            urlAppendInfo += "app-privacy-policy"
        }
        val loadingJob = viewModelScope.launch(dispatchers.main) {
            _events.emit(UiEvent.Loading)
        }
        if (BookStorage.isNetworkAvailable(context)) {
            viewModelScope.launch(dispatchers.io) {
                val response = repository.getPrivacyPolicyData(urlAppendInfo)
                // The fetch on the io dispatcher may finish before Loading is emitted on main, and
                // joining keeps the events in order.
                loadingJob.join()
                when (response) {
                    is Resource.Error -> _events.emit(UiEvent.Error(response.message!!))
                    is Resource.Success -> {
                        // If the success carries null data, the !! throws inside this try, and the
                        // screen gets the generic error string instead of the page.
                        try {
                            _events.emit(UiEvent.Success(response.data!!))
                        }catch (e:Exception){
                            _events.emit(UiEvent.Error(context.getString(R.string.an_error_occurred)))
                        }
                    }
                }
            }
        } else {
            // When offline no request is made: after Loading, the screen gets only the no-internet
            // message.
            viewModelScope.launch(dispatchers.main) {
                loadingJob.join()
                _events.emit(UiEvent.Message2(context.getString(R.string.no_internet_msg)))
            }
        }
    }
}
